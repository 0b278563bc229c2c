/*
 * Shows the current user's franchisee devices in a paged list that supports pull-to-refresh and
 * scroll-to-load-more. initData requests page 0, then sets up three listeners: a row click opens
 * the equipment detail screen, a pull resets the page to 0 and reloads, and the load-more footer
 * moves to the next page and appends it. Every request goes through getFranchiseeDeviceList. Its
 * response handler decides whether to replace or extend the shared franchiseeDeviceContents list,
 * and whether the footer may keep loading.
 */
package com.alderia.unitedconstruction.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sytetor.model.ResponseModel;
import com.sytetor.utils.Callback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.FranchiseeDeviceAdapter;
import com.alderia.unitedconstruction.base.WzhBaseFragment;
import com.alderia.unitedconstruction.domain.FranchiseeDeviceInfo;
import com.alderia.unitedconstruction.http.HttpUrl;
import com.alderia.unitedconstruction.http.WzhGson;
import com.alderia.unitedconstruction.utils.Contants;
import com.alderia.unitedconstruction.utils.FratoryUtil;
import com.alderia.unitedconstruction.utils.GAcitvity;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.view.listLoadMore.LoadMoreForListManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FranchiseeDeviceFragment extends WzhBaseFragment {
    @ViewInject(R.id.lv_franchisee_home)
    private ListView lv_franchisee_home;
    @ViewInject(R.id.srf_swipe)
    private SwipeRefreshLayout srf_swipe;

    private ImageLoader imageLoader;
    private FranchiseeDeviceAdapter franchiseeDeviceAdapter;
    /**
     * Zero-based page index shared by refresh and load-more. A refresh sets it back to 0 and each
     * footer trigger adds 1, so after two load-mores the last request asked for page 2.
     */
    private int page = 0;
    /**
     * This list is only cleared or appended to in place and never reassigned, so it stays the same
     * object the adapter was built with.
     */
    private List<FranchiseeDeviceInfo.FranchiseeDeviceContent> franchiseeDeviceContents = new ArrayList<>();
    private LoadMoreForListManager mLoadMoreForListManager;

    @Override
    protected void initData() {
        // Only this first load passes true for isShowDialog; refresh and load-more requests pass
        // false.
        getFranchiseeDeviceList(Contants.user.getToken(), page, true, false);
        lv_franchisee_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // the position right after the last item is the load-more footer
                if (position != franchiseeDeviceContents.size()) {
                    GAcitvity.goEquipmentDetails(getContext(), franchiseeDeviceContents.get(position).id);
                }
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
                // isLoadMore false makes the response handler clear the list before adding page 0.
                getFranchiseeDeviceList(Contants.user.getToken(), page, false, false);
            }
        });
        mLoadMoreForListManager = new LoadMoreForListManager(getContext(), lv_franchisee_home, new Callback() {
            @Override
            public void run(Object o) {
                // The page is incremented before the request, so the first footer trigger fetches
                // page 1.
                page++;
                getFranchiseeDeviceList(Contants.user.getToken(), page, false, true);
            }
        });
        mLoadMoreForListManager.hideFootView();
        // The footer starts hidden. noticeHideLoadView(true) is the same call the response handler
        // makes after a non-empty load-more page.
        mLoadMoreForListManager.noticeHideLoadView(true);
    }

    private void getFranchiseeDeviceList(String token, int page, boolean isShowDialog, final boolean isLoadMore) {
        Map map = new HashMap<>();
        map.put("token", token);
        map.put("id", Contants.user.getId());
        // The page is sent as a decimal string, for example 2 becomes "2".
        map.put("page", String.valueOf(page));
        map.put("pageSize", FratoryUtil.pageSize);

        WzhL.e(map.toString());
        requestUrl(map, HttpUrl.FRANCHISEE_DEVICE_LIST, isShowDialog, new OnInternetListener() {
            @Override
            public void onInternet(ResponseModel rm, String json) {
                // An empty or "0" response field means no data. The spinner stops and
                // noticeHideLoadView(false) is sent, and the current list is left untouched.
                if (TextUtils.isEmpty(rm.getResponse().toString()) || "0".equals(rm.getResponse().toString())) {
                    srf_swipe.setRefreshing(false);
                    mLoadMoreForListManager.noticeHideLoadView(false);
                } else {
                    // Although the check above reads the response field, the rows are parsed from
                    // the whole json body and taken from its resultData field.
                    FranchiseeDeviceInfo franchiseeDeviceInfo = WzhGson.wzhfromJson(json, FranchiseeDeviceInfo.class);
                    List<FranchiseeDeviceInfo.FranchiseeDeviceContent> temp = franchiseeDeviceInfo.resultData;
                    // The first load and a refresh replace the rows; only load-more appends.
                    if (!isLoadMore) {
                        franchiseeDeviceContents.clear();
                    }
                    franchiseeDeviceContents.addAll(temp);
                    setFranchiseeDeviceData(franchiseeDeviceContents);

                    srf_swipe.setRefreshing(false);
                    // Footer state changes only for load-more. A non-empty page, for example 10
                    // rows, sends true and refreshes the manager; an empty page sends false. A
                    // refresh leaves the footer as it was.
                    if (isLoadMore){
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
                // On failure both indicators are reset, but page keeps the value it was
                // incremented to.
                srf_swipe.setRefreshing(false);
                mLoadMoreForListManager.noticeHideLoadView(false);
            }
        });
    }

    private void setFranchiseeDeviceData(List<FranchiseeDeviceInfo.FranchiseeDeviceContent> franchiseeDeviceContents) {
        // The adapter is created on the first successful response and is only notified after that,
        // because the list it was given is the one changed in place above.
        if (franchiseeDeviceAdapter == null) {
            franchiseeDeviceAdapter = new FranchiseeDeviceAdapter(getActivity(), franchiseeDeviceContents, imageLoader);
            lv_franchisee_home.setAdapter(franchiseeDeviceAdapter);
        } else {
            franchiseeDeviceAdapter.notifyDataSetChanged();
        }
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
}
