/*
 * Lets the user pick or type a phone number and turn call forwarding on or off by dialing a
 * carrier code, or put a home-screen shortcut on the desktop that dials the activation code later.
 * onCreate wires the views, restores the saved forwarding type and state from shared preferences,
 * and registers a phone-state listener whose forwarding indicator sets mCfiValue. That flag
 * decides whether the forwarding button dials the cancel code or the activation code.
 * GetCallforwardingCode builds both from phoneType and the spinner-chosen FORWARDING_TYPE. Picking
 * a contact goes through onActivityResult and, when the contact has several numbers, a chooser
 * dialog that fills the number field. When the indicator reports forwarding on, updateCallRedirect
 * locks the inputs and shows the saved contact.
 */
package com.evnenex.callforwardingplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @fuctionlist 通过输入电话号码，创建到桌面的快捷方式
 */

public class MainActivity extends Activity {
	
	private Button btn_createShortcut = null;
	private Button btn_forwarding = null;
    private EditText numberEditText = null;
    private TextView infoTitleText = null;
    private TextView weixinText = null;
    private TextView feedbackText = null;
    private Spinner sp_selectCmd;
	private ArrayAdapter<String> adapter;
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final static int DIALOG_PHONE_CHOSE = 1;
	private final static int DIALOG_MORE_CHOSE = 2;
	/**
	 * Numbers of the last picked contact, filled in onActivityResult and read by the chooser
	 * dialog, so it must be set before DIALOG_PHONE_CHOSE is shown.
	 */
	ArrayList<String> numberList = null;
	/**
	 * Request code for the contact picker started by getContact and checked in onActivityResult.
	 */
	public static int PICK_REQUEST = 1;
	
	public final static String FORWARD_CONTACT = "FORWARD_CONTACT";
	/**
	 * When null, the shortcut label and the saved contact fall back to the typed number.
	 */
	private String contact_name = null;//快捷联系人
	private Button ib_find_contact1;
	
	/**
	 * Written to preferences under FORWARDING_STATUS on each button press; the choice of which
	 * code to dial reads mCfiValue instead.
	 */
	private boolean forwardingStatus = false;
	public final static String FORWARDING_STATUS = "FORWARDING_STATUS";
	/**
	 * Also the index into the code tables in GetCallforwardingCode; a value outside 0..3 yields an
	 * empty code.
	 */
	private int FORWARDING_TYPE = 0;//0-所有 1-遇忙 2-无应答 3-无法接通
	/**
	 * Last forwarding indicator reported by the system listener; true makes the forwarding button
	 * cancel instead of activate.
	 */
	private boolean mCfiValue = false;
	public final static String FORWARD_TYPE    = "FORWARD_TYPE";
	public final static String SETTING_INFO    = "setting_infos";//信息保存文件
	SharedPreferences settings;//信息保存文件
	
    RelativeLayout mAdContainer;
	DomobAdView mAdview;
    public final static String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
    public final static String InlinePPID = "YOUR_INLINE_PPID";
    

	/**
	 * Number read from the edit field each time it is used, shared between the click handlers and
	 * CallForwarding.
	 */
	private String fromPhone;
	private TelephonyManager manager;
	/**
	 * TelephonyManager phone type read once in onCreate; only GSM and CDMA produce a dial code.
	 */
	private int phoneType;
	FeedbackAgent agent = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// The update, feedback and MobclickAgent calls run before the layout is set; agent is
			// kept for the feedback item of the more dialog.
			UmengUpdateAgent.update(this);//自动更新
			agent = new FeedbackAgent(this);
			agent.sync();
			//友盟
			MobclickAgent.onError(this);
			MobclickAgent.updateOnlineConfig(this);//在线参数配置
		setContentView(R.layout.addshortcut);
		
		mAdContainer = (RelativeLayout) findViewById(R.id.adcontainer);
		
        // The banner view is built in code and added, centred horizontally, to the container from
        // the layout; its listener only logs events and supplies this activity as context.
        mAdview = new DomobAdView(this,PUBLISHER_ID,InlinePPID);
        mAdview.setAdEventListener(new DomobAdEventListener() {
 
			@Override
			public Context onDomobAdRequiresCurrentContext() {
				return MainActivity.this;
		}
        	
			@Override
			public void onDomobAdClicked(DomobAdView arg0) {
				Log.i("DomobSDKDemo", "onDomobAdClicked");
			}
			@Override
			public void onDomobAdFailed(DomobAdView arg0,
					DomobAdManager.ErrorCode arg1) {
				Log.i("DomobSDKDemo", "onDomobAdFailed");
			}
			@Override
			public void onDomobAdOverlayDismissed(DomobAdView arg0) {
				Log.i("DomobSDKDemo", "Overrided be dismissed");
			}
			@Override
			public void onDomobAdOverlayPresented(DomobAdView arg0) {
				Log.i("DomobSDKDemo", "overlayPresented");
			}			
			@Override
			public void onDomobAdReturned(DomobAdView arg0) {
				Log.i("DomobSDKDemo","onDomobAdReturned");
				
			}
			@Override
			public void onDomobLeaveApplication(DomobAdView arg0) {
				Log.i("DomobSDKDemo", "onDomobLeaveApplication");
			}
		});
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdview.setLayoutParams(layout);
        mAdContainer.addView(mAdview);
		
	
		infoTitleText = (TextView)this.findViewById(R.id.infotitle);
		infoTitleText.setVisibility(View.GONE);
		btn_createShortcut = (Button) findViewById(R.id.createShortcut);
		btn_forwarding = (Button) findViewById(R.id.forwarding);
		numberEditText = (EditText) findViewById(R.id.callnumber);
		ib_find_contact1 = (Button) findViewById(R.id.ib_find_contact1);
		feedbackText = (TextView)findViewById(R.id.more);
		weixinText = (TextView) findViewById(R.id.weixin);
        String configValue = getString(R.string.fellow_weixin_string);
        configValue = MobclickAgent.getConfigParams(getApplicationContext(), "follow_weixin_string");
		weixinText.setText(configValue);
		weixinText.setVisibility(View.GONE);
		

		//获取电话类型
			manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			phoneType = manager.getPhoneType();
		
		//保存sp	
		settings = this.getSharedPreferences(SETTING_INFO, MODE_PRIVATE);

		//读取保存变量信息
		FORWARDING_TYPE = settings.getInt(FORWARD_TYPE, 0);
		// Restored so the spinner shows the last saved type; the listener registered below reports
		// the live forwarding state.
		forwardingStatus  = settings.getBoolean(FORWARDING_STATUS,false);
		//监听CF状态	
			manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);

        sp_selectCmd = (Spinner)findViewById(R.id.sp_selectCmd);
		String[] cmds =  new String[]{getString(R.string.callforwarding_type_allcall),
				getString(R.string.callforwarding_type_whenbusy),getString(R.string.callforwarding_type_noanswer),
				getString(R.string.callforwarding_type_outofreach)};
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cmds);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_selectCmd.setAdapter(adapter);
		sp_selectCmd.setOnItemSelectedListener(new SpinnerSelectedListener());
		// Restores the saved type; after this, SpinnerSelectedListener keeps FORWARDING_TYPE equal
		// to the selected position.
		sp_selectCmd.setSelection(FORWARDING_TYPE);
		sp_selectCmd.setVisibility(View.VISIBLE);
		sp_selectCmd.setClickable(false);
		

		//跟随微信官方账号
		weixinText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
                // The target URL comes from online config params; any exception while building or
                // starting the view intent ends in a toast, and the event is counted either way.
                String url = MobclickAgent.getConfigParams(getApplicationContext(), "follow_weixin_url");
                Intent intent = new Intent();
                try {
                  intent.setAction(Intent.ACTION_VIEW);
                  Uri contentUrl = Uri.parse(url);
                  intent.setData(contentUrl);
                  startActivity(intent);
                } catch (Exception e) {
                  Toast.makeText(MainActivity.this, "您手机上未安装浏览器", Toast.LENGTH_LONG).show();
                }
                MobclickAgent.onEvent(getApplicationContext(),"followweixin");
				
			}});
		
		//更多
		feedbackText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(getApplicationContext(),"more");
				showDialog(DIALOG_MORE_CHOSE);
			}});
		
		ib_find_contact1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getContact();
			}
		});
		

		//创建桌面快捷 
		btn_createShortcut.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			
	        fromPhone = numberEditText.getText().toString();
	        // An empty field shows a toast instead; the analytics event below is sent in both
	        // cases.
	        if(!fromPhone.equals("")){
		           	 //创建快捷方式  
		    		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
		            // With duplicate set to false, the launcher is asked not to add a second
		            // shortcut with the same name.
		            shortcut.putExtra("duplicate", false); //不允许重复创建  
		            
		            //快捷方式的图标  
		            Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(),  
		                            R.drawable.call_forwarding_72);  
		            
		            // The label uses the picked contact's name when one is set, otherwise the raw
		            // number.
		            String shortcutName = (contact_name == null) ? fromPhone : contact_name;
                     //快捷方式的动作  
		            Intent intent = new Intent();  
		            intent.setAction(Intent.ACTION_CALL);  
		            // The shortcut dials the activation code, not the number itself: for example
		            // GSM, type 0 and number 12345 give tel:**21*12345#.
		            intent.setData(Uri.fromParts("tel",GetCallforwardingCode(phoneType,fromPhone), null));  
		            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
		            | Intent.FLAG_ACTIVITY_NEW_TASK); // 加载方式  

		            //快捷方式的名称  
		            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.forwarding_to)+" "+shortcutName);  
		            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
		            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
		            // The launcher that receives this broadcast creates the icon; the toast is
		            // shown without any confirmation from it.
		            sendBroadcast(shortcut);  
		            Toast toast = Toast.makeText(getApplicationContext(), "快捷方式已创建在桌面！", Toast.LENGTH_LONG);
					toast.show();
	        }
	        else{
	            Toast toast = Toast.makeText(getApplicationContext(), "请选择联系人", Toast.LENGTH_LONG);
				toast.show();
	        }
	        MobclickAgent.onEvent(getApplicationContext(),"todesktop");//统计
		}  
		});

		//创建/取消CallForwarding转移 
		btn_forwarding.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
					
			fromPhone = numberEditText.getText().toString();
			// A live forwarding indicator turns this button into cancel, whatever the field holds.
			if(mCfiValue == true){
				forwardingStatus = false;
				// Clearing the name before saving stores null under FORWARD_CONTACT, which
				// SharedPreferences treats as removal, so updateCallRedirect later falls back to
				// R.string.showname.
				contact_name = null;
				// CallForwarding reads mCfiValue itself and dials the cancel code here.
				CallForwarding();		
				//保存转移设置信息
				settings.edit().putInt(FORWARD_TYPE, FORWARDING_TYPE).commit();
				settings.edit().putBoolean(FORWARDING_STATUS, forwardingStatus).commit();
				settings.edit().putString(FORWARD_CONTACT, contact_name).commit();
				MobclickAgent.onEvent(getApplicationContext(),"stopforwarding");
				finish();//跳转后不应给再操作
				
			}else{
		        if(!fromPhone.equals("")){

		        	// Only the status is set here; mCfiValue stays false until the network reports
		        	// the change through the listener.
		        	forwardingStatus = true;
					CallForwarding();
					//保存转移设置信息
					settings.edit().putInt(FORWARD_TYPE, FORWARDING_TYPE).commit();
					settings.edit().putBoolean(FORWARDING_STATUS, forwardingStatus).commit();
					// Without a picked contact, the number itself is saved as the display name.
					if(contact_name == null)
						contact_name = fromPhone;
					settings.edit().putString(FORWARD_CONTACT, contact_name).commit();
					finish();//跳转后不应给再操作
		        }
		        else{
		            Toast toast = Toast.makeText(getApplicationContext(), "请选择联系人", Toast.LENGTH_LONG);
					toast.show();
		        }
				MobclickAgent.onEvent(getApplicationContext(),"startforwarding");//统计
			}
				
		}
		});
	}  
	@Override
	public void onResume(){
		super.onResume();
			// Re-registers the listener that onPause removed, so indicator changes arrive while
			// the activity is in the foreground.
			manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);	
		MobclickAgent.onResume(this);		
	}
	@Override
	public void onPause(){
		super.onPause();		
		manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);// onResume listens again
		MobclickAgent.onPause(this);
	}
/*****************************获取联系人电话***********************************************************************/	
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// A cancelled pick leaves the number and the name unchanged.
		if(PICK_REQUEST == requestCode){
			if (RESULT_OK == resultCode) {
				Uri uri = data.getData();
				// 向系统查询该联系人的所有电话
				// 取得联系人名字
				numberList = Utils.getContactsAllPhone(getContentResolver(),
						uri);
				if (numberList.isEmpty())
					return;// a contact with no number leaves the number and the name unchanged
				// A single number fills the field directly; several numbers open the chooser,
				// which fills the field on click.
				if (numberList.size() == 1) {
					numberEditText.setText(numberList.get(0));
				} else {
					// showDialog caches a dialog per id, so without this removal the dialog
					// holding the previous contact's list would be reused.
					removeDialog(DIALOG_PHONE_CHOSE);// a new dialog for this contact's numbers
					showDialog(DIALOG_PHONE_CHOSE);
				}
				// The name is looked up by the first number, even if the user then picks another
				// number in the chooser; a null result keeps the previous name.
				String s = Utils.getContactsName(this, numberList.get(0));
				if (s != null)
					contact_name = s;

			}
		}
	}
/*****************************选择电话***********************************************************************/	
	protected Dialog onCreateDialog(int id) {
		// Unknown ids return null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_PHONE_CHOSE:
			AlertDialog.Builder choseDialogBuilder = new AlertDialog.Builder(
					this)
					.setTitle(R.string.contact_chose_title)
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
								}
							});
			// Reassigns the field that held the spinner entries; the spinner already holds its own
			// adapter, so only later uses of the field see this list.
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_singlechoice, numberList);
			choseDialogBuilder
					.setAdapter(adapter,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// which is the row index, in the same order as numberList.
									numberEditText.setText(numberList
											.get(which));
								}

							});
			dialog = choseDialogBuilder.create();
			break;
		case DIALOG_MORE_CHOSE:
    
        //创建一个AlertDialog
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("更多");
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialogInterface,int which) {
            	  // Item 0 opens a fixed web page and item 1 opens the feedback screen; rows come
            	  // from R.array.hobby, so its order must match these indexes.
            	  if(which == 0){
            		  String url = "http://wapbaike.baidu.com/view/206402.htm?uid=FCF953D8981CA44B6026442553E61DFE&bd_page_type=1&st=1&step=2&net=1&sublemmaid=206402&page=1000&";  
                      //实例化Uri  
            		  Uri uri = Uri.parse(url);  
                      //创建一个Intent  
                      Intent intent = new Intent(Intent.ACTION_VIEW,uri);  
                      //执行跳转  
                      startActivity(intent);  
            	  }
            	  if(which == 1){
            		  agent.startFeedbackActivity();
            	  }
              }
            };
            builder.setItems(R.array.hobby, onClickListener); //这里的hobby是一个string array
            dialog = builder.create();
            break;			
		}
		return dialog;
	}
	
/***************************获取联系号码********************************/
	public void getContact() {
		// The result returns to onActivityResult under PICK_REQUEST.
		Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(pickContactIntent, PICK_REQUEST);
	}
	
/**************************显示CF信息*********************************/

	private final void updateCallRedirect() {
		// Get States
		btn_forwarding.setText(getString(R.string.buttom_cf));		
		// Nothing here re-enables these views; a later false indicator leaves them as they are.
		ib_find_contact1.setEnabled(false);
		numberEditText.setEnabled(false);
		btn_createShortcut.setEnabled(false);
		getCallforwardingTypeName(FORWARDING_TYPE);
        // Shows the saved contact, or R.string.showname when none is stored.
        String configValue = settings.getString(FORWARD_CONTACT,getString(R.string.showname));
		numberEditText.setText(configValue);
	      }
	/***************************启动callForwarding转移********************************/

	public void CallForwarding(){
		// Re-reads the field, since an earlier GetCallforwardingCode call may have rewritten it.
		fromPhone = numberEditText.getText().toString();

        // For any other phone type, nothing is dialed and no message is shown.
        if(phoneType==TelephonyManager.PHONE_TYPE_GSM||phoneType==TelephonyManager.PHONE_TYPE_CDMA){
        		if(mCfiValue==true){//当前状态为转移打开		
				// The dial is skipped unless the phone is idle; no message tells the user.
				if (manager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					// A null number selects the cancel code for the current FORWARDING_TYPE: for
					// example GSM type 2 gives ##61#.
					Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", GetCallforwardingCode(phoneType,null),null));
					call.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION|Intent.FLAG_ACTIVITY_NEW_TASK); // 加载方式
					startActivity(call);
				}
        		}else if(fromPhone.equals("")==false){
	
				if (manager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", GetCallforwardingCode(phoneType,fromPhone),null));
					call.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION|Intent.FLAG_ACTIVITY_NEW_TASK); // 加载方式
					startActivity(call);
				}
				// Finishes even when the dial was skipped because the line was not idle.
				finish();//跳转后不应给再操作
			}else{  
	            Toast toast = Toast.makeText(getApplicationContext(), "请选择联系人", Toast.LENGTH_LONG);
				toast.show();
	             }	
    	    }
                }
	
	/***************************监听CallForwarding状态********************************/
 private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
    @Override
     public void onCallForwardingIndicatorChanged(boolean cfi) {
         //Update the UI with the new state
        mCfiValue = cfi;
        // Only the on state updates the views.
        if(mCfiValue==true){
        	updateCallRedirect();
        }
     }
 };
 /***************************得到CallForwarding转移码********************************/
	public String GetCallforwardingCode(int phoneType,String phoneNumber){

        String phoneString="";
        
        // Numbers longer than 11 characters go through Utils.checkPhoneNum, and its result
        // replaces the number unless it throws. In either case the field is overwritten with the
        // number, a side effect every caller triggers.
        if(phoneNumber!=null&&phoneNumber.length()>11){
        	try{phoneNumber = Utils.checkPhoneNum(phoneNumber);
			}catch(Exception e){
			}
        	numberEditText.setText(phoneNumber);
        }

        
		// Any other phone type, or a FORWARDING_TYPE outside 0..3, returns "".
		if(phoneType==TelephonyManager.PHONE_TYPE_GSM){//GSM
			// GSM codes use the MMI form: ** plus the service code, *, the number and # registers
			// forwarding, while ## plus the code and # erases it. For example, type 3 with 12345
			// gives **62*12345#.
			if(FORWARDING_TYPE==0){//所有
				if(phoneNumber!=null)//激活
				phoneString="**21*"+phoneNumber+"#";	
				else//撤销
				phoneString="##21#";
			}
			if(FORWARDING_TYPE==1){//遇忙
				if(phoneNumber!=null)
				phoneString="**67*"+phoneNumber+"#";	
				else
				phoneString="##67#";
			}
			if(FORWARDING_TYPE==2){//无人应答
				if(phoneNumber!=null)
				phoneString="**61*"+phoneNumber+"#";	
				else
				phoneString="##61#";
			}
			if(FORWARDING_TYPE==3){//关机
				if(phoneNumber!=null)
				phoneString="**62*"+phoneNumber+"#";	
				else
				phoneString="##62#";
			}
		}
		
		
		// CDMA codes are a prefix followed directly by the number, with no terminator, and the
		// cancel form is the prefix followed by 0. For example, type 1 with 12345 gives *9012345,
		// and cancel gives *900.
		if(phoneType==TelephonyManager.PHONE_TYPE_CDMA){//CDMA
			if(FORWARDING_TYPE==0){//所有
			if(phoneNumber!=null)
			phoneString="*72"+phoneNumber;	
			else
			phoneString="*720";
			}

			if(FORWARDING_TYPE==1){//遇忙
				if(phoneNumber!=null)
					phoneString="*90"+phoneNumber;	
				else
					phoneString="*900";
			}
			if(FORWARDING_TYPE==2){//无人应答
				if(phoneNumber!=null)
				phoneString="*92"+phoneNumber;	
				else
				phoneString="*920";
			}
			if(FORWARDING_TYPE==3){//关机
				if(phoneNumber!=null)
					phoneString="*68"+phoneNumber;	
				else
					phoneString="*680";
			}
		}
		// Stays empty when no branch matched.
		return phoneString;
	}
	public String getCallforwardingTypeName(int type){
		// Returns null for types outside 0..3.
		String str=null;	
		if(type==0){
			str=getString(R.string.callforwarding_type_allcall);
		}else if(type==1){
			str=getString(R.string.callforwarding_type_whenbusy);		
		}else if(type==2){
			str=getString(R.string.callforwarding_type_noanswer);
		}else if(type==3){
			str=getString(R.string.callforwarding_type_outofreach);
		}
		return str;
	}
	/***************************选择转移类型********************************/
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			// Spinner entries are in type order 0..3, so the position is stored as is; it reaches
			// preferences only when the forwarding button is pressed.
			FORWARDING_TYPE = position;

			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	}
	/**
	 * A linear scan over all installed packages that stops at the first name match; returns false
	 * when nothing matches.
	 */
	private boolean versionExist(String name){
		boolean isexist = false;
		//获取所有应用程序
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for(int i=0;i<packs.size();i++){
			PackageInfo p = packs.get(i);
			if(name.equals(p.packageName)){
			    isexist = true;
				break;
			}
			
		}
		return isexist;
	}
	/**
	 * Same scan as versionExist; returns 0 when the package is absent, which cannot be told apart
	 * from an installed package with version code 0.
	 */
	private int getVersionCode(String name){
		int version=0;
		//获取所有应用程序
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for(int i=0;i<packs.size();i++){
			PackageInfo p = packs.get(i);
			if(name.equals(p.packageName)){
				version = p.versionCode;
			    break;
			}
			
		}
		return version;
	}
}
