/*
 * Shows a paged list of DriverModel entries for the current user, with pull-to-refresh and
 * load-more, following the same request flow as the device list. initData requests page 0, then
 * registers the click, refresh and load-more listeners. Every request goes through
 * getFranchiseePersonList. Its handler parses the response field as an array and either replaces
 * or extends franchiseePersonContents. The adapter is built once from that list and only notified
 * afterwards.
 */
package com.alderia.unitedconstruction.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sytetor.model.ResponseModel;
import com.sytetor.utils.Callback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.FranchiseePersonAdapter;
import com.alderia.unitedconstruction.base.WzhBaseFragment;
import com.alderia.unitedconstruction.model.DriverModel;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FratoryUtil;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;
import com.alderia.unitedconstruction.http.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FranchiseePersonFragment extends WzhBaseFragment {
    @ViewInject(R.id.lv_franchisee_home)
    private ListView lv_franchisee_home;
    @ViewInject(R.id.srf_swipe)
    private SwipeRefreshLayout srf_swipe;

    private FranchiseePersonAdapter franchiseePersonAdapter;
    private ImageLoader imageLoader;
    private List<DriverModel> franchiseePersonContents = new ArrayList<>();
    /**
     * Zero-based page index. A refresh resets it to 0 and each load-more adds 1 before requesting.
     */
    private int page = 0;
    private LoadMoreForListManager mLoadMoreForListManager;

    @Override
    protected void initData() {
        // The first load passes false for isShowDialog, so no request in this fragment asks for
        // the dialog.
        getFranchiseePersonList(Contants.user.getToken(), page, false, false);
        lv_franchisee_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes directly into franchiseePersonContents, and the clicked
                // entry's id is passed to the detail screen.
                GAcitvity.goFranchiseePersonDetail(getActivity(), franchiseePersonContents.get(position).getId());
            }
        });

        srf_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srf_swipe.setRefreshing(true);
                page=0;
                // The manager is refreshed together with the page reset, so its state starts over
                // along with the reloaded first page.
                mLoadMoreForListManager.refresh();
                // 重新加载数据
                getFranchiseePersonList(Contants.user.getToken(), page, false, false);
            }
        });

        mLoadMoreForListManager = new LoadMoreForListManager(getContext(), lv_franchisee_home, new Callback() {
            @Override
            public void run(Object o) {
                // Starting from 0, the first footer trigger fetches page 1 with isLoadMore true,
                // so the result is appended.
                page++;
                getFranchiseePersonList(Contants.user.getToken(), page, false, true);
            }
        });
        mLoadMoreForListManager.hideFootView();
        mLoadMoreForListManager.noticeHideLoadView(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_device_person;
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this, rootView);
        imageLoader = ImageLoader.getInstance();
    }

    private void getFranchiseePersonList(String token, int page, boolean isShowDialog, final boolean isLoadMore) {
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("id", Contants.user.getId());
        map.put("page", String.valueOf(page));
        map.put("pageSize", FratoryUtil.pageSize);

        WzhL.e(map.toString());
        requestUrl(map, HttpUrl.FRANCHISEE_PERSON_LIST, isShowDialog, new OnInternetListener() {
            @Override
            public void onInternet(ResponseModel rm, String json) {
                // Only an exact "" or "0" counts as no data. In either case the spinner stops and
                // loading is turned off, and the list is not touched.
                if ("".equals(rm.getResponse().toString()) || "0".equals(rm.getResponse().toString())) {
                    srf_swipe.setRefreshing(false);
                    mLoadMoreForListManager.noticeHideLoadView(false);
                } else {
                    // Here the response field itself is the JSON array, parsed directly into
                    // DriverModel objects, rather than a field of the whole body.
                    List<DriverModel> temp = JSON.parseArray(rm.getResponse().toString(), DriverModel.class);
                    // The first load and a refresh replace the rows; only load-more appends.
                    if (!isLoadMore) {
                        franchiseePersonContents.clear();
                    }
                    franchiseePersonContents.addAll(temp);

                    setFranchiseePersonData(franchiseePersonContents);
                    srf_swipe.setRefreshing(false);
                    // Footer state changes only for load-more. A page with rows, for example 10,
                    // sends true and refreshes the manager; an empty page sends false to stop
                    // further loading.
                    if (isLoadMore) {
                        if (temp.size() > 0) {
                            mLoadMoreForListManager.noticeHideLoadView(true);
                            mLoadMoreForListManager.refresh();
                        } else {
                            mLoadMoreForListManager.noticeHideLoadView(false);
                        }
                    }
                }
            }

            @Override
            public void onInternetFail() {
                // On failure the page counter is not rolled back, so a later load-more continues
                // from the incremented value.
                mLoadMoreForListManager.noticeHideLoadView(false);
                srf_swipe.setRefreshing(false);
            }
        });
    }

    private void setFranchiseePersonData(List<DriverModel> franchiseePersonContents) {
        // The adapter is built on the first successful response and only notified later, relying
        // on franchiseePersonContents being changed in place.
        if (franchiseePersonAdapter == null) {
            franchiseePersonAdapter = new FranchiseePersonAdapter(getActivity(), franchiseePersonContents, imageLoader);
            lv_franchisee_home.setAdapter(franchiseePersonAdapter);
        } else {
            franchiseePersonAdapter.notifyDataSetChanged();
        }
    }
}
