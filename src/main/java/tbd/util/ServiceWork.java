/*
 * Runs one background request to a server URL and turns the JSON reply into app state and a screen
 * action. Which branch parses the reply depends on the static CommonFunction.sActivityName, so the
 * caller has to set it before execute. doInBackground fills shared static lists, writes
 * preferences and stores an integer in mResultCode. onPostExecute then maps that code on the UI
 * thread to a toast, an alert built by show_Dialog, a callback or a new activity. The spinner is
 * shown in onPreExecute and dismissed in onPostExecute, except for "Notification" requests, which
 * skip both.
 */
package tbd.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.seltavex.tbdapp.AfterContactUs;
import com.seltavex.tbdapp.AllStickerFragment;
import com.seltavex.tbdapp.CartActivity;
import com.seltavex.tbdapp.Code_Acticvity;
import com.seltavex.tbdapp.HomeActivityFrame;
import com.seltavex.tbdapp.MoreSticker;
import com.seltavex.tbdapp.PreviewActivity;
import com.seltavex.tbdapp.R;
import com.seltavex.tbdapp.Register_Email;
import com.seltavex.tbdapp.SearchFragment;
import com.seltavex.tbdapp.TransparentProgressDialog;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tbd.controller.AllStickerController;
import tbd.model.AllStickerModel;

/**
 * The Void parameters mean all input comes from the constructor and static fields, and the
 * JSONObject result handed to onPostExecute is always null; the outcome travels through
 * mResultCode instead.
 */
public class ServiceWork extends AsyncTask<Void, Void, JSONObject> {

	// Result code set in doInBackground and handled in onPostExecute
	int mResultCode;
	public static int sCartCounter=0;
	String sName, sMessage, sId, sImg;
	public Double lati, longi;
	/**
	 * Static selector written just before each show_Dialog call. It is read both when the alert
	 * text is chosen and later when its close button is clicked, and every instance shares it.
	 */
	public static int sCurrentDialog = 0;
	public static String mMessageForDealCheck = "1";
	public static String mAroundScreenCheck = "1";
	String regIds;
	String[] mBusiness;
	StringBuilder sb = null;
	String mUrl, mResult = null, mCheckResponse, mParameter;
	JSONArray jArray, jArray01;
	JSONArray dataArray;
	/**
	 * Helper instance used in doInBackground to build the service URL, open the connection and
	 * read the stream into a string.
	 */
	CommonFunction commonFunction = new CommonFunction();
	InputStream mInputStreamis = null;
	/**
	 * For result codes 7, 9, 16 and 18, and for some alert close actions, this context is cast to
	 * Activity, so callers that can reach those codes must pass an Activity.
	 */
	Context mContext;
	ProgressDialog progressBar;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; it stays null when the task runs for
	 * "Notification".
	 */
	TransparentProgressDialog authDialog;
	SharedPreferences prefs;
	/**
	 * The editor is obtained once per task and reused, so each commit writes every put made since
	 * the previous one.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Null when the two-argument constructor is used; result code 6 calls it, so requests that can
	 * end with code 6 need the three-argument constructor.
	 */
	CommonFunction.FragmentCallback fragmentCallback;

	/**
	 * mUrl is stored raw here and only passed through GetServiceUrl inside doInBackground.
	 */
	public ServiceWork(String mUrl, Context mContext) {
		this.mUrl = mUrl;
		this.mContext = mContext;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		prefsEditor = prefs.edit();
	}

	public ServiceWork(String mUrl, Context mContext, CommonFunction.FragmentCallback fragmentCallback) {
		this.mUrl = mUrl;
		this.mContext = mContext;
		this.fragmentCallback = fragmentCallback;
		prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		prefsEditor = prefs.edit();
	}

	@Override
	protected void onPreExecute() {

		// The same name check in onPostExecute keeps showing and dismissing the spinner paired.
		if (!CommonFunction.sActivityName.equalsIgnoreCase("Notification")) {
			viewProgressVisible("Please Wait");
		}
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		Log.d("the url is", "activateSignupDetailUrl");

	    // When offline, no connection is attempted and the result is 5000, which shows an
	    // Internet-connection toast.
	    if (CommonFunction.isInternetOn(mContext)) {
			Log.d("the url is 123", "activateSignupDetailUrl");
			String activateSignupDetailUrl = commonFunction.GetServiceUrl(mUrl);
			Log.d("the url is", activateSignupDetailUrl);
			try {
				mInputStreamis = commonFunction
						.connectionEstablished(activateSignupDetailUrl);
				// A fresh task starts with mResultCode 0, so a null stream, an empty reply or an
				// unmatched activity name all end in the default case, and nothing is shown.
				if (mInputStreamis != null) {

					mResult = commonFunction.converResponseToString(mInputStreamis);
					if (!mResult.equals("")) {
						// Sticker-list requests share one parser; the four names only differ in
						// the flags they set and in how a failed status is reported.
						if (CommonFunction.sActivityName
								.equalsIgnoreCase("AllStickersFav")
								|| CommonFunction.sActivityName
										.equalsIgnoreCase("AllStickers")
								|| CommonFunction.sActivityName
										.equalsIgnoreCase("SearchStickers")
								|| CommonFunction.sActivityName
										.equalsIgnoreCase("categoryWiseInAllSticker")) {

							JSONObject o = new JSONObject(mResult);
							String status = o.getString("status");
							// count is parsed before status is checked, so the cart counter
							// updates even on failure; a non-numeric count throws and is caught as
							// code 50.
							AllStickerModel.sCartCounter1 = Integer.parseInt(o.getString("count"));

							Log.d("Counter",
									"hello " + AllStickerModel.sCartCounter);
							// Both lists are emptied before the status check, so a failed reply
							// leaves them empty rather than holding the previous results.
							CommonFunction.sAllSticker.clear();
							CommonFunction.sPreviewList.clear();

							// status is compared as the string "1", ignoring case, so a numeric 1
							// in the JSON still matches through getString.
							if (status.equalsIgnoreCase("1")) {
								if (CommonFunction.sActivityName
										.equalsIgnoreCase("categoryWiseInAllSticker")) {
									AllStickerFragment.categoryWiseInAllSticker = 1;
									AllStickerFragment.sALLRecentCAtegory = 1;
									AllStickerFragment.sActCount = 0;
								}
								if (CommonFunction.sActivityName
										.equalsIgnoreCase("AllStickers")) {
									AllStickerFragment.categoryWiseInAllSticker = 0;
								}
								AllStickerController getServiceController = new AllStickerController();
								getServiceController.init(mResult);
								ArrayList<AllStickerModel.Data> allSticker = getServiceController
										.findAll();
								MoreSticker.sCatCount = allSticker.size();
								// Items are copied one by one into sAllSticker, and then the same
								// items are appended to sPreviewList, which was cleared above.
								// Both lists end with identical contents, for example 12 items
								// each.
								CommonFunction.sAllSticker.clear();
								for (int i = 0; i < allSticker.size(); i++) {
									CommonFunction.sAllSticker.add(allSticker
											.get(i));

								}

								CommonFunction.sPreviewList
										.addAll(CommonFunction.sAllSticker);

								// Code 6 makes onPostExecute call fragmentCallback.onTaskDone. The
								// cart handler message is posted from this background thread and
								// delivered on the handler's own thread.
								mResultCode = 6;
								HomeActivityFrame.sCartHandler.sendEmptyMessage(0);
							} else {
								if (CommonFunction.sActivityName
										.equalsIgnoreCase("categoryWiseInAllSticker")) {
									AllStickerFragment.sALLRecentCAtegory = 2;
								}
								if (CommonFunction.sActivityName
										.equalsIgnoreCase("SearchStickers")) {
									SearchFragment.fail=1;
									mResultCode = 6;
								} else if (CommonFunction.sActivityName
										.equalsIgnoreCase("SearchStickers")) {
									SearchFragment.fail=1;
									mResultCode = 6;

								} else if (CommonFunction.sActivityName
										.equalsIgnoreCase("AllStickersFav")) {

									// "ComeFrom" is set to "O" here and to "F" after a successful
									// AddFavorite, so readers of that preference can tell the two
									// paths apart.
									prefsEditor.putString("ComeFrom", "O");
									prefsEditor.commit();
									mResultCode = 2;
								} else {
									// Code 2 shows alert 1, "No stickers exists.", which also
									// messages the home cart handler.
									mResultCode = 2;
								}
							}

						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("Morestickers")
								|| CommonFunction.sActivityName
										.equalsIgnoreCase("MorestickersByCat")) {

							// More-sticker requests fill sMoreSticker and sPreviewList with the
							// same items, in the same way as the branch above.
							JSONObject o = new JSONObject(mResult);
							String status = o.getString("status");
							AllStickerModel.sCartCounter1 = Integer.parseInt(o
									.getString("count"));
							// Only sPreviewList is cleared before the status check; sMoreSticker
							// is cleared only on success, so a failed reply keeps its earlier
							// contents.
							CommonFunction.sPreviewList.clear();
							if (status.equalsIgnoreCase("1")) {
								AllStickerController getServiceController = new AllStickerController();
								getServiceController.init(mResult);
								ArrayList<AllStickerModel.Data> allSticker = getServiceController
										.findAll();
								CommonFunction.sMoreSticker.clear();
								MoreSticker.sCatCount = allSticker.size();
								for (int i = 0; i < allSticker.size(); i++) {

									CommonFunction.sMoreSticker.add(allSticker
											.get(i));

								}
								CommonFunction.sPreviewList
										.addAll(CommonFunction.sMoreSticker);
								// "Morestickers" resets the activity counter and notifies the cart
								// handler, while "MorestickersByCat" sets the counter to 1 and
								// sends no message.
								if (CommonFunction.sActivityName
										.equalsIgnoreCase("Morestickers")) {
									MoreSticker.sActivityCounter = 0;
									HomeActivityFrame.sCartHandler.sendEmptyMessage(0);
								} else {
									MoreSticker.sActivityCounter = 1;

								}
								mResultCode = 6;

							} else {
								// Code 4 shows alert 2, "There is no Sticker's under this
								// category."
								mResultCode = 4;
							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("SplashActivity")) {
							// A splash reply with status 1 stores the id, the notification setting
							// and the FirstTime and LOGIN flags, and then goes to the home screen
							// with code 7.
							JSONObject o = new JSONObject(mResult);
							String status = o.getString("status");

							if (status.equalsIgnoreCase("1")) {

								String id = o.getString("id");
								prefsEditor.putString("id", id);
								Log.d("id and email ", id + " sdf ");
								prefsEditor.commit();
								// A missing "notification" key throws JSONException, which ends as
								// code 50 with the id already committed.
								if (o.getString("notification")
										.equalsIgnoreCase("1")) {
									prefsEditor.putString("notification", "on");

									prefsEditor.commit();

								}
								else
								{
									prefsEditor.putString("notification", "off");

									prefsEditor.commit();	
								}

								prefsEditor.putString("FirstTime", "1");
								prefsEditor.putString("LOGIN", "1");
								prefsEditor.commit();
								mResultCode = 7;

							} else {
								// Code 26 only shows a "Fail" toast.
								mResultCode = 26;

							}
						} else if (CommonFunction.sActivityName
								.equalsIgnoreCase("Register")
								|| CommonFunction.sActivityName
										.equalsIgnoreCase("CodeVerify")
								|| CommonFunction.sActivityName
										.equalsIgnoreCase("LoginAct")) {
							// The three account requests share status handling: 1 means success, 2
							// gives code 14 (device-limit alert), 3 gives 20 (email exists), 4
							// gives 25 (not verified), and anything else gives 22.
							String status, id;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							if (status.equalsIgnoreCase("1")) {

								id = o.getString("id");
								prefsEditor.putString("id", id);
								Log.d("id and email ", id + " sdf ");
								prefsEditor.commit();

								// Login copies the notification setting and marks the code as
								// verified, so the user goes straight to the home screen.
								if (CommonFunction.sActivityName
										.equalsIgnoreCase("LoginAct")) {
									if (o.getString("notification")
											.equalsIgnoreCase("1")) {
										prefsEditor.putString("notification",
												"on");

										prefsEditor.commit();

									}
									else
									{
										prefsEditor.putString("notification",
												"off");

										prefsEditor.commit();	
									}
									
									
									prefsEditor.putString("Code_verify", "1");

									prefsEditor.commit();

									mResultCode = 7;

								} else {
									// CodeVerify only marks the code as verified. Register instead
									// clears that mark, flags the email as registered and stores
									// Register_Email.sEmail, which has to be set before the task
									// runs.
									if (CommonFunction.sActivityName
											.equalsIgnoreCase("CodeVerify")) {
										prefsEditor.putString("Code_verify",
												"1");
										prefsEditor.commit();
										mResultCode = 7;
									} else {
										prefsEditor.putString("Code_verify",
												"0");
										prefsEditor.putString("Email_Register",
												"1");
										prefsEditor.putString("Email",
												Register_Email.sEmail);
										prefsEditor.commit();

										// Code 1 shows alert 11, whose close button opens
										// Code_Acticvity and finishes this screen.
										mResultCode = 1;

									}
									prefsEditor.commit();

								}
								
							

							} else if (status.equalsIgnoreCase("2")) {
								mResultCode = 14;
							} else if (status.equalsIgnoreCase("3")) {
								mResultCode = 20;
							} else if (status.equalsIgnoreCase("4")) {
								mResultCode = 25;
							} else {

								mResultCode = 22;

							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("AddFavorite")) {
							// Code 8 shows a success toast; code 3 here shows "Already added".
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							if (status.equalsIgnoreCase("1")) {
								prefsEditor.putString("ComeFrom", "F");
								prefsEditor.commit();
								mResultCode = 8;

							} else {

								mResultCode = 3;

							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("Invitation")) {
							// Code 16 shows a toast and finishes the calling activity; code 17
							// only shows a toast.
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							Log.d("ACTIVITY NAME",
									CommonFunction.sActivityName);
							if (status.equalsIgnoreCase("1")) {

								mResultCode = 16;

							} else {

								mResultCode = 17;

							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("MailSend")) {
							// On success, code 9 opens AfterContactUs and finishes the current
							// screen.
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							if (status.equalsIgnoreCase("1")) {
								mResultCode = 9;

							} else {

								mResultCode = 3;

							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("AddToCart")
								|| CommonFunction.sActivityName
										.equalsIgnoreCase("DeleteFromCart")) {
							// The cart count is parsed before the status check for both add and
							// delete. Success gives 11 for delete and 10 for add; failure gives 3
							// for delete, which only refreshes the cart handler, and 12 for add,
							// which shows "Already added".
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");

							AllStickerModel.sCartCounter1 = Integer.parseInt(o
									.getString("count"));
							if (status.equalsIgnoreCase("1")) {
								if (CommonFunction.sActivityName
										.equalsIgnoreCase("DeleteFromCart")) {
									mResultCode = 11;
								} else {
									mResultCode = 10;
								}

							} else {
								if (CommonFunction.sActivityName
										.equalsIgnoreCase("DeleteFromCart")) {

									mResultCode = 3;
								} else {
									mResultCode = 12;
								}
							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("Notification")) {
							// This request shows no spinner, and only status 1 reaches the
							// fragment callback.
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							if (status.equalsIgnoreCase("1")) {
								mResultCode = 6;

							} else {
								mResultCode = 3;
							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("Uses")) {
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							if (status.equalsIgnoreCase("1")) {

								mResultCode = 51;
							} else {
								mResultCode = 51;
							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("AllNotification")) {
							// Notifications are parsed with the same controller as stickers,
							// replacing sNotification only on success; code 15 shows alert 5.
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							if (status.equalsIgnoreCase("1")) {
								AllStickerController getServiceController = new AllStickerController();
								getServiceController.init(mResult);
								ArrayList<AllStickerModel.Data> allSticker = getServiceController
										.findAll();
								CommonFunction.sNotification.clear();
								for (int i = 0; i < allSticker.size(); i++) {
									CommonFunction.sNotification.add(allSticker
											.get(i));

								}
								mResultCode = 6;
							} else {
								mResultCode = 15;
							}
						}

						else if (CommonFunction.sActivityName
								.equalsIgnoreCase("cart")) {
							// sPreviewList1 is cleared before the status check and sCArtList only
							// on success; the preview then receives the cart items.
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							AllStickerModel.sCartCounter1 = Integer.parseInt(o
									.getString("count"));
							CommonFunction.sPreviewList1.clear();

							if (status.equalsIgnoreCase("1")) {
								AllStickerController getServiceController = new AllStickerController();
								getServiceController.init(mResult);
								ArrayList<AllStickerModel.Data> allSticker = getServiceController
										.findAll();
								CommonFunction.sCArtList.clear();
								for (int i = 0; i < allSticker.size(); i++) {

									CommonFunction.sCArtList.add(allSticker
											.get(i));

								}
								CommonFunction.sPreviewList1
										.addAll(CommonFunction.sCArtList);
								mResultCode = 6;
							} else {
								// Code 13 shows alert 3, which also messages CartActivity.sHandle
								// so the cart screen can react to the empty cart.
								mResultCode = 13;
							}
						} else if (CommonFunction.sActivityName
								.equalsIgnoreCase("Purchase")) {
							// Code 18 shows the purchase alert and then opens the home screen;
							// code 19 has an empty case.
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							Log.d("ACTIVITY NAME",
									CommonFunction.sActivityName);
							if (status.equalsIgnoreCase("1")) {

								mResultCode = 18;

							} else {

								mResultCode = 19;

							}
						} else if (CommonFunction.sActivityName
								.equalsIgnoreCase("ForgetPassword")) {
							// Code 21 shows alert 9, whose close button finishes the calling
							// activity.
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							Log.d("ACTIVITY NAME",
									CommonFunction.sActivityName);
							if (status.equalsIgnoreCase("1")) {

								mResultCode = 21;

							} else {

								mResultCode = 19;

							}
						} else if (CommonFunction.sActivityName
								.equalsIgnoreCase("ResendCode")) {
							// Code 23 shows alert 12, which has the same text as alert 11, but its
							// close button does not open the code screen.
							String status;
							JSONObject o = new JSONObject(mResult);
							status = o.getString("status");
							Log.d("ACTIVITY NAME",
									CommonFunction.sActivityName);
							if (status.equalsIgnoreCase("1")) {

								mResultCode = 23;

							} else {

								mResultCode = 24;

							}
						}

					}
				}
			} catch (Exception e) {
				// Any connection, JSON or number-format failure lands here as code 50. List clears
				// and preference commits made before the failure are not undone.
				mResultCode = 50;
			}
		}

		else {
			mResultCode = 5000;
		}
		return null;

	}

	@Override
	protected void onPostExecute(JSONObject jso) {

		// Runs on the UI thread, so the dialogs, toasts and activity starts below are allowed
		// here.
		if (!CommonFunction.sActivityName.equalsIgnoreCase("Notification")) {
			viewProgressGone();
		}
		switch (mResultCode) {
			case 1:
				sCurrentDialog = 11;
				show_Dialog();

				break;
			case 2:
				// For CodeVerify the alert reads "Incorrect Verification Code."; for any other
				// name it reads "No stickers exists." and pings the cart handler.
				if (CommonFunction.sActivityName.equalsIgnoreCase("CodeVerify")) {
					sCurrentDialog = 6;
					show_Dialog();
				} else {
					sCurrentDialog = 1;
					show_Dialog();
				}

				break;
			case 3:
				if (CommonFunction.sActivityName.equalsIgnoreCase("AddFavorite")) {
					CommonFunction.displayToast(mContext, "Already added");
				} else if (CommonFunction.sActivityName.equalsIgnoreCase("DeleteFromCart")) {
					HomeActivityFrame.sCartHandler.sendEmptyMessage(0);
				} else {
					CommonFunction.displayToast(mContext, "Fail");
				}

				break;
			case 4:
				sCurrentDialog = 2;
				show_Dialog();
				break;
			case 5:
				CommonFunction.displayToast(mContext, "Successfuly emailed !!");
				break;
			case 6:
				// Throws NullPointerException if the task was built without a callback.
				fragmentCallback.onTaskDone();

				break;
			case 7:
				Intent intent = new Intent(mContext, HomeActivityFrame.class);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
				break;
			case 8:
				CommonFunction.displayToast(mContext, "Successfuly done !!");
				break;
			case 9:
				intent = new Intent(mContext, AfterContactUs.class);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
				break;
			case 10:
				CommonFunction.displayToast(mContext, "Successfuly added !!");
				// The checkout alert appears only when the count is exactly 15; for example, a
				// count of 15 shows it, but 14 or 16 do not.
				if(AllStickerModel.sCartCounter1==15){
					showDialog();
				}
				HomeActivityFrame.sCartHandler.sendEmptyMessage(0);

                // The flag is reset before posting, so the preview screen's handler is notified
                // only once for each time the flag is set to 1.
                if (HomeActivityFrame.sCartVal == 1) {
                    HomeActivityFrame.sCartVal = 0;
                    PreviewActivity.sCartHandler.sendEmptyMessage(0);
                }
                break;
			case 11:
				CommonFunction.displayToast(mContext, "Successfuly deleted !!");
				HomeActivityFrame.sCartHandler.sendEmptyMessage(0);
				break;
			case 12:
				CommonFunction.displayToast(mContext, "Already added");
				break;
			case 13:
				sCurrentDialog = 3;
				show_Dialog();
				break;
			case 14:
				sCurrentDialog = 4;
				show_Dialog();

				break;
			case 15:
				sCurrentDialog = 5;
				show_Dialog();

				break;
			case 16:
				CommonFunction.displayToast(mContext, "Invited successfully");
				((Activity) mContext).finish();
				break;
			case 17:
				CommonFunction.displayToast(mContext, "Fail to invite");
				break;
			case 18:
				sCurrentDialog = 7;
				show_Dialog();
				// The alert is shown on mContext just before that activity is finished and the
				// home screen is started.
				intent = new Intent(mContext, HomeActivityFrame.class);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
				break;
			case 19:
				break;
			case 20:

				sCurrentDialog = 8;
				show_Dialog();

				break;
			case 21:
				sCurrentDialog = 9;
				show_Dialog();
				break;
			case 22:
				if (CommonFunction.sActivityName.equalsIgnoreCase("CodeVerify")) {
					sCurrentDialog = 6;
					show_Dialog();
				} else {
					sCurrentDialog = 10;
					show_Dialog();
				}
				break;
			case 23:
				sCurrentDialog = 12;
				show_Dialog();
				break;
			case 25:

				sCurrentDialog = 13;
				show_Dialog();
				break;
			case 26:
				CommonFunction.displayToast(mContext, "Fail");
				break;
			case 50:
				CommonFunction.displayToast(mContext, "Error in fetching data..!!");
				break;
			case 5000:
				CommonFunction.displayToast(mContext, "Please check your Internet Connection..!!");
				break;
			default:
				break;
		}
	}

	/**
	 * Exceptions are swallowed, so a null authDialog (when creation failed) does not crash
	 * onPostExecute.
	 */
	public void viewProgressGone() {
		try {
			authDialog.dismiss();
		} catch (Exception e) {
		}

	}

	/**
	 * Builds the spinner dialog from mContext and a drawable; if creating or showing it throws,
	 * the error is ignored and authDialog may stay null.
	 */
	public void viewProgressVisible(String mMsg) {
		try {
			authDialog = new TransparentProgressDialog(mContext,
					R.drawable.spinner);
			authDialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Non-cancelable, so only its two buttons close it; checkout opens CartActivity and then
	 * closes the alert.
	 */
	private void showDialog() {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With a transparent window background only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.full_pack_alert);
		dialog.setCancelable(false);
		dialog.show();
		TextView mCancel = (TextView) dialog.findViewById(R.id.mCancel);

		TextView mCheckout = (TextView) dialog.findViewById(R.id.mCheckout);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dialog.cancel();
			}
		});
		mCheckout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(mContext,
						CartActivity.class);
				mContext.startActivity(intent);

				dialog.cancel();
			}
		});
	}

	/**
	 * Builds the shared alert and picks its text from sCurrentDialog. Values 1 and 3 also post
	 * handler messages as soon as the alert is built.
	 */
	private void show_Dialog() {

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.alert_xml);
		dialog.setCancelable(false);
		dialog.show();
		TextView mTxt = (TextView) dialog.findViewById(R.id.txt);

		if (sCurrentDialog == 1) {
			HomeActivityFrame.sCartHandler.sendEmptyMessage(0);
			mTxt.setText("No stickers exists.");
		}
		if (sCurrentDialog == 2) {
			mTxt.setText("There is no Sticker's under this category.");
		}
		if (sCurrentDialog == 3) {
			CartActivity.sHandle.sendEmptyMessage(0);
			mTxt.setText("No item found in your cart.");
		}
		if (sCurrentDialog == 4) {
			mTxt.setText("You have reached the maximum number of 4 devices allowed for a single account. Please create a new account using a different email address.");
		}
		if (sCurrentDialog == 5) {
			mTxt.setText("The Digi Stickers Team has not sent any new notifications within the past 2 weeks.");
		}
		if (sCurrentDialog == 6) {
			mTxt.setText("Incorrect Verification Code.");
		}
		if (sCurrentDialog == 7) {
			mTxt.setText("Pack of stickers are successfully purchased and added to All My Stickers");
		}
		if (sCurrentDialog == 8) {
			mTxt.setText("Email already exists.");
		}
		if (sCurrentDialog == 9) {
			mTxt.setText("New Password link sent to your mail.");
		}
		if (sCurrentDialog == 10) {
			mTxt.setText("Wrong email or password");
		}
		// Both values show the address from Register_Email.sEmail; they differ only in what the
		// close button does.
		if (sCurrentDialog == 11 || sCurrentDialog == 12) {
			Log.i("sEmail", "*********************" + Register_Email.sEmail);
			mTxt.setText("Email verification code successfully sent to \n"
					+ Register_Email.sEmail + " !");
		}
		if (sCurrentDialog == 13) {
			mTxt.setText("Email is not verified yet");
		}

		TextView mClose = (TextView) dialog.findViewById(R.id.mClose);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// sCurrentDialog is read when the button is clicked, so the action follows the
				// value at that moment, not when the alert was built.
				if (sCurrentDialog == 9) {
					((Activity) mContext).finish();
				}
				// After registration, closing the alert moves on to code entry and removes the
				// registration screen.
				if (sCurrentDialog == 11) {
					Intent intent = new Intent(mContext, Code_Acticvity.class);
					mContext.startActivity(intent);
					((Activity) mContext).finish();
				}
				dialog.cancel();
			}
		});

	}

}
