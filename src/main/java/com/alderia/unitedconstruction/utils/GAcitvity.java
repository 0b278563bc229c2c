/*
 * Static navigation helpers that each open one screen of the app: every method builds an explicit
 * Intent for a fixed activity class, attaches its arguments as extras under string keys, and
 * starts it from the given Context. The methods share no state and can be called in any order. The
 * key strings are the only contract with each target activity, which must read them back under the
 * same names and types. Several keys such as "data", "model", "id" and "is" carry different values
 * depending on the destination.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;
import android.content.Intent;

import com.alderia.unitedconstruction.activity.AbnormalStateActivity;
import com.alderia.unitedconstruction.activity.AddressSelectActivity;
import com.alderia.unitedconstruction.activity.AddstaffBookActivity;
import com.alderia.unitedconstruction.activity.AppointmentSuccessfulActivity;
import com.alderia.unitedconstruction.activity.AuthenticationActivity;
import com.alderia.unitedconstruction.activity.BindingPhoneActivity;
import com.alderia.unitedconstruction.activity.BookingDetailsActivity;
import com.alderia.unitedconstruction.activity.BusinessCooperationActivity;
import com.alderia.unitedconstruction.activity.ComplaintsActivity;
import com.alderia.unitedconstruction.activity.ContractActivity;
import com.alderia.unitedconstruction.activity.EditDataActivity;
import com.alderia.unitedconstruction.activity.EnterActivity;
import com.alderia.unitedconstruction.activity.EquipmentDetailsActivity;
import com.alderia.unitedconstruction.activity.ForgetPasswordActivity;
import com.alderia.unitedconstruction.activity.ForgetPasswordTwoActivity;
import com.alderia.unitedconstruction.activity.FranchiseeBelongProjectActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMainActivity;
import com.alderia.unitedconstruction.activity.FranchiseeMineAboutActivity;
import com.alderia.unitedconstruction.activity.FranchiseeOrderActivity;
import com.alderia.unitedconstruction.activity.FranchiseeOrderDetailActivity;
import com.alderia.unitedconstruction.activity.FranchiseeOrderDetailEvaluationActivity;
import com.alderia.unitedconstruction.activity.FranchiseePersonDetailActivity;
import com.alderia.unitedconstruction.activity.FranchiseeWorkExpActivity;
import com.alderia.unitedconstruction.activity.FranchiseeWorkStatusActivity;
import com.alderia.unitedconstruction.activity.FranchiseeWorkTimeActivity;
import com.alderia.unitedconstruction.activity.GuideActivity;
import com.alderia.unitedconstruction.activity.HelpCenterActivity;
import com.alderia.unitedconstruction.activity.HelpDetailsActivity;
import com.alderia.unitedconstruction.activity.InvoiceInformationActivity;
import com.alderia.unitedconstruction.activity.LeaseRecordActivity;
import com.alderia.unitedconstruction.activity.LoginActivity;
import com.alderia.unitedconstruction.activity.MessageActivity;
import com.alderia.unitedconstruction.activity.MessageDetailsAtivity;
import com.alderia.unitedconstruction.activity.MoneyDetailsActivity;
import com.alderia.unitedconstruction.activity.MyCollectionActivity;
import com.alderia.unitedconstruction.activity.MyComplaintsActivity;
import com.alderia.unitedconstruction.activity.MyEvaluationActivity;
import com.alderia.unitedconstruction.activity.MyMonitorsActivity;
import com.alderia.unitedconstruction.activity.MyPersonalActivity;
import com.alderia.unitedconstruction.activity.MyUserMainActivity;
import com.alderia.unitedconstruction.activity.NewProjectActivity;
import com.alderia.unitedconstruction.activity.ProjectActivity;
import com.alderia.unitedconstruction.activity.ProjectDetailsActivity;
import com.alderia.unitedconstruction.activity.ProjectEquipmentActivity;
import com.alderia.unitedconstruction.activity.ProjectIntroductionActivity;
import com.alderia.unitedconstruction.activity.RegisteredActivity;
import com.alderia.unitedconstruction.activity.RoleChoiceActivity;
import com.alderia.unitedconstruction.activity.SearchEquipmentActivity;
import com.alderia.unitedconstruction.activity.SessionListActivity;
import com.alderia.unitedconstruction.activity.StaffBookActivity;
import com.alderia.unitedconstruction.activity.StaffingActivity;
import com.alderia.unitedconstruction.activity.SupervisorAccountActivity;
import com.alderia.unitedconstruction.activity.UnitedConstructionBaiduMapActivity;
import com.alderia.unitedconstruction.activity.WarningActivity;
import com.alderia.unitedconstruction.model.DriverModel;
import com.alderia.unitedconstruction.model.HelpCenterModel;
import com.alderia.unitedconstruction.model.HomePageClassModel;
import com.alderia.unitedconstruction.model.MachineExceptionStatusModel;
import com.alderia.unitedconstruction.model.MessageModel;
import com.alderia.unitedconstruction.model.OrderModel;
import com.alderia.unitedconstruction.model.ProjectModel;
import com.alderia.unitedconstruction.model.RecommendedModel;
import com.alderia.unitedconstruction.model.StaffBookModel;
import com.alderia.unitedconstruction.model.SupervisorAccountModel;
import com.alderia.unitedconstruction.rong.MainActivity;

/**
 * Holds no fields and is used only through its static methods. No method adds intent flags such as
 * FLAG_ACTIVITY_NEW_TASK, so callers are expected to pass an Activity context; starting an
 * activity from a non-Activity context without that flag is rejected by the platform on most
 * Android versions.
 */
public class GAcitvity {
	// 首页
	public static void goMyUserMain(Context context, boolean isGo, String data) {
		// Puts the isGo flag under "is" and the free-form data string under "data";
		// goFranchiseeMain uses the identical two keys for its own home screen.
		Intent mIntent = new Intent();
		mIntent.setClass(context, MyUserMainActivity.class);
		mIntent.putExtra("is", isGo);
		mIntent.putExtra("data", data);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeMain(Context context, boolean isGo,
			String data) {
		// Same "is" and "data" extras as goMyUserMain, only the target activity differs.
		Intent mIntent = new Intent();
		mIntent.setClass(context, FranchiseeMainActivity.class);
		mIntent.putExtra("is", isGo);
		mIntent.putExtra("data", data);
		context.startActivity(mIntent);
	}

	public static void goGuide(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, GuideActivity.class);
		context.startActivity(mIntent);
	}

	public static void goAddressSelect(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, AddressSelectActivity.class);
		context.startActivity(mIntent);
	}

	public static void goSearchEquipment(Context context, int isFrom,
			HomePageClassModel mHomePageClassModel) {
		// The int isFrom is stored under "isFrom", while goFranchiseeOrder stores its boolean
		// isFrom under "is"; this screen must read it back as an int. The HomePageClassModel goes
		// under "model".
		Intent mIntent = new Intent();
		mIntent.setClass(context, SearchEquipmentActivity.class);
		mIntent.putExtra("isFrom", isFrom);
		mIntent.putExtra("model", mHomePageClassModel);
		context.startActivity(mIntent);
	}

	public static void goNewProject(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, NewProjectActivity.class);
		context.startActivity(mIntent);
	}

	public static void goEquipmentDetails(Context context, String machineId) {
		// The machine id travels under the generic "data" key, whereas goFranchiseeWorkStatus
		// sends a machine id under "machineId", so the two screens read the same kind of id under
		// different names.
		Intent mIntent = new Intent();
		mIntent.setClass(context, EquipmentDetailsActivity.class);
		mIntent.putExtra("data", machineId);
		context.startActivity(mIntent);
	}

	public static void goMoneyDetails(Context context, String feeDetail) {
		// The extra is added before setClass here; the order has no effect, because setClass only
		// sets the component and leaves the extras untouched.
		Intent mIntent = new Intent();
		mIntent.putExtra("feeDetail", feeDetail);
		mIntent.setClass(context, MoneyDetailsActivity.class);
		context.startActivity(mIntent);
	}

	public static void goLeaseRecord(Context context,
			RecommendedModel mRecommendedModel) {
		// goLeaseRecord and goBookingDetails send the same RecommendedModel under "model" and
		// differ only in the target screen.
		Intent mIntent = new Intent();
		mIntent.setClass(context, LeaseRecordActivity.class);
		mIntent.putExtra("model", mRecommendedModel);
		context.startActivity(mIntent);
	}

	public static void goBookingDetails(Context context,
			RecommendedModel mRecommendedModel) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, BookingDetailsActivity.class);
		mIntent.putExtra("model", mRecommendedModel);
		context.startActivity(mIntent);
	}

	public static void goContract(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, ContractActivity.class);
		context.startActivity(mIntent);
	}

	public static void goProject(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, ProjectActivity.class);
		context.startActivity(mIntent);
	}

	public static void goInvoiceInformation(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, InvoiceInformationActivity.class);
		context.startActivity(mIntent);
	}

	public static void goAppointmentSuccessful(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, AppointmentSuccessfulActivity.class);
		context.startActivity(mIntent);
	}

	public static void goMessage(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, MessageActivity.class);
		context.startActivity(mIntent);
	}

	public static void goMessageDetails(Context context,
			MessageModel mMessageModel) {
		Intent mIntent = new Intent();
		// The selected MessageModel is passed whole under "model", so the detail screen needs no
		// id lookup of its own to show it.
		mIntent.setClass(context, MessageDetailsAtivity.class);
		mIntent.putExtra("model", mMessageModel);
		context.startActivity(mIntent);
	}

	public static void goMyPersonal(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, MyPersonalActivity.class);
		context.startActivity(mIntent);
	}

	public static void goRoleChoice(Context context, boolean isExit) {
		// isExit is forwarded unchanged under "isExit"; goLogin and goRegistered use the same key
		// name for their own flag.
		Intent mIntent = new Intent();
		mIntent.setClass(context, RoleChoiceActivity.class);
		mIntent.putExtra("isExit", isExit);
		context.startActivity(mIntent);
	}

	public static void goLogin(Context context, boolean isExit) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, LoginActivity.class);
		mIntent.putExtra("isExit", isExit);
		context.startActivity(mIntent);
	}

	public static void goForgetPassword(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, ForgetPasswordActivity.class);
		context.startActivity(mIntent);
	}

	public static void goForgetPasswordTwo(Context context, String phone,
			boolean isGo) {
		Intent mIntent = new Intent();
		// Puts the phone number under "phone" and the flag under "is".
		mIntent.setClass(context, ForgetPasswordTwoActivity.class);
		mIntent.putExtra("phone", phone);
		mIntent.putExtra("is", isGo);
		context.startActivity(mIntent);
	}

	public static void goResetPasswordTwo(Context context, String seerId,
			boolean isReset) {
		// Targets the same ForgetPasswordTwoActivity as goForgetPasswordTwo but sends "seerId" and
		// "isReset" instead of "phone" and "is". The two pairs are never set on one intent, so
		// that screen can tell which path opened it only by which extras are present.
		Intent mIntent = new Intent();
		mIntent.setClass(context, ForgetPasswordTwoActivity.class);
		mIntent.putExtra("seerId", seerId);
		mIntent.putExtra("isReset", isReset);
		context.startActivity(mIntent);
	}

	public static void goRegistered(Context context, boolean isExit) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, RegisteredActivity.class);
		mIntent.putExtra("isExit", isExit);
		context.startActivity(mIntent);
	}

	public static void goEditData(Context context, String title, String tip,
			String input) {
		Intent mIntent = new Intent();
		// Three string extras are stored under keys named after the parameters: "title", "tip" and
		// "input".
		mIntent.setClass(context, EditDataActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("tip", tip);
		mIntent.putExtra("input", input);
		context.startActivity(mIntent);
	}

	public static void goProjectDetails(Context context, String projectId,
			String projectName) {
		Intent mIntent = new Intent();
		// The project id goes under "data" and the display name under "projectName"; goWarning
		// also sends a project id under "data", but without a name.
		mIntent.setClass(context, ProjectDetailsActivity.class);
		mIntent.putExtra("data", projectId);
		mIntent.putExtra("projectName", projectName);
		context.startActivity(mIntent);
	}

	public static void goSupervisorAccount(Context context,
			SupervisorAccountModel mSupervisorAccountModel) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, SupervisorAccountActivity.class);
		mIntent.putExtra("model", mSupervisorAccountModel);
		context.startActivity(mIntent);
	}

	public static void goProjectIntroduction(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, ProjectIntroductionActivity.class);
		context.startActivity(mIntent);
	}

	public static void goProjectEquipment(Context context,
			ProjectModel mProjectModel) {
		Intent mIntent = new Intent();
		// goProjectEquipment, goStaffing and goStaffBook each send the ProjectModel under "model"
		// and differ only in the target activity.
		mIntent.setClass(context, ProjectEquipmentActivity.class);
		mIntent.putExtra("model", mProjectModel);
		context.startActivity(mIntent);
	}

	public static void goStaffing(Context context, ProjectModel mProjectModel) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, StaffingActivity.class);
		mIntent.putExtra("model", mProjectModel);
		context.startActivity(mIntent);
	}

	public static void goStaffBook(Context context, ProjectModel mProjectModel) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, StaffBookActivity.class);
		mIntent.putExtra("model", mProjectModel);
		context.startActivity(mIntent);
	}

	public static void goFranchiseePersonDetail(Context context,
			String driverId) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FranchiseePersonDetailActivity.class);
		// The driver id travels under "id"; goAbnormalState reuses the "id" key for its own id
		// next to a model.
		mIntent.putExtra("id", driverId);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeWorkStatus(Context context,
			String machineId, String jdyId) {
		Intent mIntent = new Intent();
		// Both ids keep their own key names here instead of the shared "data" key that
		// goEquipmentDetails uses.
		mIntent.setClass(context, FranchiseeWorkStatusActivity.class);
		mIntent.putExtra("machineId", machineId);
		mIntent.putExtra("jdyId", jdyId);
		context.startActivity(mIntent);
	}

	public static void goAuthentication(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, AuthenticationActivity.class);
		context.startActivity(mIntent);
	}

	public static void goAddstaffBook(Context context,
			ProjectModel mProjectModel, StaffBookModel mStaffBookModel) {
		Intent mIntent = new Intent();
		// Keys do not follow parameter order: the second parameter, the StaffBookModel, goes under
		// "model", and the first, the ProjectModel, goes under "project". The target has to read
		// each key as the matching type.
		mIntent.setClass(context, AddstaffBookActivity.class);
		mIntent.putExtra("model", mStaffBookModel);
		mIntent.putExtra("project", mProjectModel);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeBelongProject(Context context,
			DriverModel mDriverModel) {
		Intent mIntent = new Intent();
		// goFranchiseeBelongProject, goFranchiseeWorkExp and goFranchiseeWorkTime each pass the
		// same DriverModel under "model".
		mIntent.setClass(context, FranchiseeBelongProjectActivity.class);
		mIntent.putExtra("model", mDriverModel);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeWorkExp(Context context,
			DriverModel mDriverModel) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FranchiseeWorkExpActivity.class);
		mIntent.putExtra("model", mDriverModel);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeWorkTime(Context context,
			DriverModel mDriverModel) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FranchiseeWorkTimeActivity.class);
		mIntent.putExtra("model", mDriverModel);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeOrderDetail(Context context,
			OrderModel mOrderModel) {
		Intent mIntent = new Intent();
		// The OrderModel goes under "model", the same key goFranchiseeOrderDetailEvaluation uses
		// for its order.
		mIntent.setClass(context, FranchiseeOrderDetailActivity.class);
		mIntent.putExtra("model", mOrderModel);
		context.startActivity(mIntent);
	}

	public static void goMyList(Context context) {
		Intent mIntent = new Intent();
		// Starts MyCollectionActivity with no extras.
		mIntent.setClass(context, MyCollectionActivity.class);
		context.startActivity(mIntent);
	}

	public static void goMyEvaluation(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, MyEvaluationActivity.class);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeOrderDetailEvaluation(Context context,
			OrderModel mOrderModel) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FranchiseeOrderDetailEvaluationActivity.class);
		mIntent.putExtra("model", mOrderModel);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeOrder(Context context,
			ProjectModel mProjectModel, boolean isFrom) {
		Intent mIntent = new Intent();
		// The boolean isFrom is stored under "is", not under "isFrom" as in goSearchEquipment,
		// together with the ProjectModel under "model".
		mIntent.setClass(context, FranchiseeOrderActivity.class);
		mIntent.putExtra("is", isFrom);
		mIntent.putExtra("model", mProjectModel);
		context.startActivity(mIntent);
	}

	public static void goComplaints(Context context, String orderID) {
		Intent mIntent = new Intent();
		// The order id is sent under the shared "data" key.
		mIntent.setClass(context, ComplaintsActivity.class);
		mIntent.putExtra("data", orderID);
		context.startActivity(mIntent);
	}

	public static void goEnter(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, EnterActivity.class);
		context.startActivity(mIntent);
	}

	public static void goHelpCenter(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, HelpCenterActivity.class);
		context.startActivity(mIntent);
	}

	public static void goHelpDetails(Context context, HelpCenterModel model) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, HelpDetailsActivity.class);
		// The HelpCenterModel is passed whole under "model".
		mIntent.putExtra("model", model);
		context.startActivity(mIntent);
	}

	public static void goFranchiseeMineAbout(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, FranchiseeMineAboutActivity.class);
		context.startActivity(mIntent);
	}

	public static void goMyComplaints(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, MyComplaintsActivity.class);
		context.startActivity(mIntent);
	}

	public static void goUnitedConstructionBaiduMap(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, UnitedConstructionBaiduMapActivity.class);
		context.startActivity(mIntent);
	}

	public static void goBusinessCooperation(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, BusinessCooperationActivity.class);
		context.startActivity(mIntent);
	}

	public static void goMyMonitors(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, MyMonitorsActivity.class);
		context.startActivity(mIntent);
	}

	public static void goWarning(Context context, String projectId) {
		Intent mIntent = new Intent();
		// The project id goes under "data", as in goProjectDetails.
		mIntent.setClass(context, WarningActivity.class);
		mIntent.putExtra("data", projectId);
		context.startActivity(mIntent);
	}

	public static void goBindingPhone(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, BindingPhoneActivity.class);
		context.startActivity(mIntent);
	}

	public static void goAbnormalState(Context context, String id,
			MachineExceptionStatusModel mMachineExceptionStatusModel) {
		Intent mIntent = new Intent();
		// The intent carries two extras at once: a plain id under "id" and the
		// MachineExceptionStatusModel under "model".
		mIntent.setClass(context, AbnormalStateActivity.class);
		mIntent.putExtra("id", id);
		mIntent.putExtra("model", mMachineExceptionStatusModel);
		context.startActivity(mIntent);
	}

	public static void goMain(Context context) {
		Intent mIntent = new Intent();
		// Starts MainActivity from the rong package, a different class from the two role home
		// screens opened by goMyUserMain and goFranchiseeMain.
		mIntent.setClass(context, MainActivity.class);
		context.startActivity(mIntent);
	}

	public static void goSessionList(Context context) {
		Intent mIntent = new Intent();
		// Like goMain, takes no arguments and starts SessionListActivity with an intent holding
		// only its component.
		mIntent.setClass(context, SessionListActivity.class);
		context.startActivity(mIntent);
	}
}
