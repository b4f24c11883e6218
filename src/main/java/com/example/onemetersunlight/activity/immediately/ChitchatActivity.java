/*
 * Runs one group chat screen on the Tencent IM SDK. initView reads groupId and phoneGroup from the
 * launching extras, loads up to 100 stored messages into listChatEntity, and builds the emoji
 * pager and the group menu. While the activity is resumed, msgListener appends incoming messages
 * whose peer is this group; onPause removes the listener and marks the newest message read. Text
 * and image sends go through the shared conversation, and each success appends the sent message to
 * the same list, so listChatEntity and chatMsgListAdapter are the state that every path updates.
 * Pictures come from the gallery or the camera and pass through ClipImgActivity before they are
 * sent.
 */
package com.example.onemetersunlight.activity.immediately;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.activity.BaseActivity;
import com.example.onemetersunlight.dispose.bean.Image;
import com.example.onemetersunlight.immediately.adapter.ChatMsgListAdapter;
import com.example.onemetersunlight.immediately.adapter.EmojiAdapter;
import com.example.onemetersunlight.immediately.adapter.ViewPagerAdapter;
import com.example.onemetersunlight.immediately.bean.ChatEntity;
import com.example.onemetersunlight.immediately.util.EmojiUtil;
import com.example.onemetersunlight.util.SysApplication;
import com.example.onemetersunlight.util.img.ClipImgActivity;
import com.example.onemetersunlight.util.img.Create;
import com.example.onemetersunlight.util.number.SpTools;
import com.example.onemetersunlight.util.view.SpineerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.List;

public class ChitchatActivity extends BaseActivity implements
		View.OnClickListener {


    /**
     * Group id from the launching extras, and also the peer that an incoming message must match to
     * be shown here.
     */
    private String groupId;
	@ViewInject(R.id.lv_msg_items)
	private ListView lv_msg_items;
	@ViewInject(R.id.ll_media)
	private LinearLayout lyMedia;
	@ViewInject(R.id.btn_media_pls)
	private ImageButton imBtnMediaPls;
	@ViewInject(R.id.btn_emoji)
	private ImageButton mImgBtnEmoji;
	@ViewInject(R.id.ll_emojis)
	private LinearLayout mLLemojis;
	@ViewInject(R.id.vPagerEmoji)
	private ViewPager vpEmoji;
	/**
	 * Emoji pager pages: a blank view, then one grid per emoji page, then another blank view.
	 */
	private ArrayList<View> pageViews;
	private List<List<String>> emojis;
	private List<EmojiAdapter> emojiAdapters;
	@ViewInject(R.id.btn_send_msg)
	private Button btnSendMsg;
	@ViewInject(R.id.et_msg_input)
	private EditText edMsgInput;
	/**
	 * Index into emojiAdapters of the visible emoji page. It is the pager position minus one
	 * because of the leading blank page.
	 */
	private int current = 0;
	private HttpUtils httpUtils;
	
	
	/**
	 * Rows of the chat list. Each entry holds one element of a message, so a message with several
	 * elements yields several rows.
	 */
	private List<ChatEntity> listChatEntity;
	
	private ChatMsgListAdapter chatMsgListAdapter;
	
	/**
	 * Group conversation opened in initView and used for sending and for read marking.
	 */
	private TIMConversation conversation;

	/**
	 * Passed on to the list adapter and to GroupListActivity. GroupChatActivity fills it with the
	 * group owner.
	 */
	private String phoneGroup;
	private SpineerView spineerView;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	


	/**
	 * Camera output path. It is set when the camera button is pressed, then read and cleared by
	 * the result with request code 200.
	 */
	private String mFilePath = "";


	@Override
	protected void initView() {
		setContentView(R.layout.activity_chitchat);
		ViewUtils.inject(this);
		httpUtils = new HttpUtils();
    	userId=SpTools.getString(this, "uid", "-1");

		SysApplication.getInstance().addActivity(this);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// Precondition: the launching intent carries extras with groupId. Without extras, bundle
		// is null and this call throws.
		groupId=bundle.getString("groupId");
		phoneGroup=bundle.getString("phoneGroup");

		listChatEntity = new ArrayList<>();


		// The adapter is bound before getGroupInfos runs, so the history callback has an adapter
		// to notify.
		chatMsgListAdapter = new ChatMsgListAdapter(ChitchatActivity.this, listChatEntity,phoneGroup);
		lv_msg_items.setAdapter(chatMsgListAdapter);

		// Needs groupId from above. getGroupInfos opens its own conversation object for the same
		// group.
		conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

		getGroupInfos();

		

		InitViewPager();

		spineerView = new SpineerView(this, findViewById(R.id.ly_xiala), 3);
		List<String> datas = new ArrayList<String>();
		datas.add("群信息");
		datas.add("群成员列表");
		spineerView.setData(datas);
		spineerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 opens the group info screen with groupId. Position 1 opens the member
				// list with groupId and phoneGroup.
				switch (position) {
				case 0:
					Intent infoIntent = new Intent();
					infoIntent.setClass(ChitchatActivity.this,
							GroupChatInfoActivity.class);
					Bundle infoBundle=new Bundle();
					infoBundle.putString("groupId", groupId);
					infoIntent.putExtras(infoBundle);
					startActivity(infoIntent);
					break;

				case 1:
					Intent membersIntent = new Intent();
					membersIntent.setClass(ChitchatActivity.this,
							GroupListActivity.class);
					Bundle membersBundle=new Bundle();
					membersBundle.putString("groupId",groupId);
					membersBundle.putString("phoneGroup", phoneGroup);
					membersIntent.putExtras(membersBundle);
					startActivity(membersIntent);
					break;

				default:
					break;
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
    	// A stored flag of "01" closes the screen on return, after the flag is reset to "-1" so
    	// this happens only once. Otherwise the message listener is registered.
    	String goupbiao=SpTools.getString(this,"groupbiao", "-1");
    	if("01".equals(goupbiao)){
    		SpTools.setString(this, "groupbiao", "-1");
    		finish();
    	}else{
    SetMessageListener();

    	}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the listener here pairs with adding it in onResume, so messages arrive only
		// while the chat is in the foreground and the listener is not added twice.
		TIMManager.getInstance().removeMessageListener(msgListener);
		getOldInfo();


	}

	/**
	 * Called from onPause, so leaving the screen counts the conversation as read up to its newest
	 * message.
	 */
	private void getOldInfo() {
		TIMConversationExt ext = new TIMConversationExt(conversation);
		// Marks the newest stored message of this group as read (none yet in a new group).
		List<TIMMessage> last = ext.getLastMsgs(1);
		if (last.size() > 0) ext.setReadMessage(last.get(0), null);
	}
	
	/**
	 * 获取群历史消息
	 */
	private void getGroupInfos(){
		TIMConversation con =TIMManager.getInstance().
				getConversation(TIMConversationType.Group, groupId);
		TIMConversationExt conExt=new TIMConversationExt(con);
		// Asks for up to 100 stored messages of the group. Errors are ignored, so the list stays
		// empty on failure.
		conExt.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {

			@Override
			public void onError(int code, String desc) {


			}

			@Override
			public void onSuccess(List<TIMMessage> msgs) {


					System.out.println("-----------"+msgs.size());


				// An empty result leaves both the list and lastmsg untouched.
				if(msgs.size()>0){
					lastmsg=msgs.get(msgs.size()-1);
				for (TIMMessage msg : msgs) {


					// Each element becomes a separate row. Null elements and messages marked
					// deleted are skipped.
					for(int j = 0; j < msg.getElementCount(); ++j) {

					TIMElem elem = msg.getElement(j);
					if(elem == null||msg.status() == TIMMessageStatus.HasDeleted){
						continue;
					}
						ChatEntity entity = new ChatEntity();
						entity.setMessage(msg);entity.setElem(msg.getElement(j));entity.setIsSelf(msg.isSelf());entity.setTime(msg.timestamp());
						entity.setType(msg.getConversation().getType());
						if(msg.getConversation().getType() == TIMConversationType.Group) {
							// The sender label falls back from the group name card to the profile
							// nickname to the raw sender id. For example, an empty card and
							// nickname "N" give "N"; if both are empty, the sender id is used.
							String sendname = "";
							if (msg.getSenderGroupMemberProfile() != null) {
								sendname = msg.getSenderGroupMemberProfile().getNameCard();
							}
							if (sendname.equals("") && msg.getSenderProfile() != null) {
								sendname = msg.getSenderProfile().getNickName();
							}
							if (sendname.equals(""))sendname = msg.getSender();
							entity.setSenderName(sendname);
						}
						entity.setSelfSignature(String.valueOf(msg.getSender()));
						entity.setStatus(msg.status());
						// Inserting at index 0 reverses the batch: for messages A then B, B's rows
						// end up above A's, and the element order within a message is reversed
						// too.
						listChatEntity.add(0, entity);
					}

				}
				// The list is refreshed once, after the whole batch.
				chatMsgListAdapter.notifyDataSetChanged();
				}
			}
				});
	}

	private  TIMMessage lastmsg; // 最后一条消息
	/**
	 * 添加信息接听监听
	 */
	private void SetMessageListener(){


		TIMManager.getInstance().addMessageListener(msgListener);


	}
	//消息监听
	private TIMMessageListener msgListener = new TIMMessageListener() {
		@Override
		public boolean onNewMessages(List<TIMMessage> tmpMsgs) {

			// Messages from other conversations are dropped by comparing their peer with groupId.
			// Accepted rows are appended at the end, after the history rows.
			for (int  i= 0; i < tmpMsgs.size();i++) {
				TIMMessage msg = tmpMsgs.get(i);
				for (int j = 0; j < msg.getElementCount(); ++j) {
					if (msg.getElement(j) == null || msg.status() == TIMMessageStatus.HasDeleted||
							!msg.getConversation().getPeer().equals(groupId)){
						continue;
					}
					ChatEntity entity = new ChatEntity();
					entity.setMessage(msg);entity.setElem(msg.getElement(j));entity.setIsSelf(msg.isSelf());
					entity.setTime(msg.timestamp());
					entity.setType(msg.getConversation().getType());
					// Unlike the history path, the raw sender id is used as the name here, with no
					// name-card or nickname lookup.
					entity.setSenderName(msg.getSender());
					entity.setStatus(msg.status());
					entity.setSelfSignature(String.valueOf(msg.getSender()));


					listChatEntity.add(entity);

				}
			}
			// Runs even when nothing in the batch belonged to this group.
			chatMsgListAdapter.notifyDataSetChanged();
			return false;
		}
	};
	@Override
	protected void initTitle() {
		super.initTitle();
		setZuo(this, R.drawable.m_back, View.VISIBLE);
		setzhong("群聊天信息", View.VISIBLE);
		setyouce(this, R.drawable.m_gengduo, View.VISIBLE);

	}

	@Override
	protected void initdata() {

	}

	@OnClick({R.id.btn_emoji,R.id.btn_send_msg,R.id.btn_media_pls,R.id.btn_send_photo,R.id.btn_camera,R.id.ly_xiala})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_emoji:
			// Opening the emoji panel hides the media panel, and opening the media panel hides the
			// emoji panel, so these buttons never show both at once.
			if (mLLemojis.getVisibility() == View.GONE) {

				mLLemojis.setVisibility(View.VISIBLE);
				lyMedia.setVisibility(View.GONE);
				mImgBtnEmoji.setImageResource(R.drawable.aio_keyboard);
			} else {
				mLLemojis.setVisibility(View.GONE);
				mImgBtnEmoji.setImageResource(R.drawable.aio_emoji);
			}
			break;

		case R.id.btn_send_msg:
			// Empty input sends nothing. The box is cleared right after the send call, and the
			// message appears in the list only from onSuccess.
			if(!"".equals(edMsgInput.getText().toString())){
				System.out.println("lllllllllllllllllllllllllll");
				sendText(edMsgInput.getText().toString());
				edMsgInput.setText("");
			
			}
			break;
		case R.id.btn_media_pls:
			if (lyMedia.getVisibility() == View.VISIBLE) {
				lyMedia.setVisibility(View.GONE);
				imBtnMediaPls.setImageResource(R.drawable.aio_fold);

			} else {
				lyMedia.setVisibility(View.VISIBLE);
				mLLemojis.setVisibility(View.GONE);
				imBtnMediaPls.setImageResource(R.drawable.aio_keyboard);
			}
			break;
		case R.id.btn_send_photo:
			Create.systemPhoto(this);;
			break;
		case R.id.btn_camera:

			// Keeps the output path so the result with request code 200 can find the photo.
			mFilePath = Create.getCameraImage(this);
			break;
		case R.id.ly_xiala:
			spineerView.clickArrow();
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		// Gallery result: the returned URI is resolved to an Image, which is handed to
		// ClipImgActivity with request code 300.
		case 100:
			if (data != null) {
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				Image image = Create.getImg(cursor, uri);
				if (image != null) {
					Intent intent = new Intent(this, ClipImgActivity.class);
					intent.putExtra("img", image.getPath());
					startActivityForResult(intent, 300);
				}
			}
			break;

		case 200:
			// Camera result: nothing happens when the user cancelled or no path was stored.
			if (resultCode == RESULT_CANCELED || mFilePath.equals("")) {
				return;
			}
			Image image = Create.cameraCamera(mFilePath);
			// Clearing the path stops a later result from reusing the same photo.
			mFilePath = "";
			if (image != null) {
				Intent intent = new Intent(this, ClipImgActivity.class);
				intent.putExtra("img", image.getPath());
				startActivityForResult(intent, 300);
			}
			break;

		case 300:
			if (data != null) {
				// Cropped result: the "path" extra from ClipImgActivity is recorded in images and
				// then sent as an image message.
				String path = data.getStringExtra("path");
				if (path != null) {
					Image image2 = Create.cameraCamera(path);
					if (image2 != null) {
						images.add(0, image2);;
						sendImg(path);
					}
				}
			}
			break;
		}
	}

	/**
	 * Images sent from this screen, newest first.
	 */
	private List<Image> images = new ArrayList<>();

	/**
	 * Sends a single image element. A nonzero addElement result aborts before sending, and send
	 * errors are ignored, so only successful sends appear in the list.
	 */
	private void sendImg(String path) {
		TIMMessage msg = new TIMMessage();
		TIMImageElem elem=new TIMImageElem();
		elem.setPath(path);
		if(msg.addElement(elem) != 0) {
			return;
		}
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

			@Override
			public void onError(int code, String desc) {


			}

			@Override
			public void onSuccess(TIMMessage sentMsg) {
				ChatEntity entity = new ChatEntity();
				

				entity.setMessage(sentMsg);
				// The message holds exactly one element, so element 0 is the image.
				entity.setElem(sentMsg.getElement(0));
				entity.setIsSelf(sentMsg.isSelf());
				entity.setTime(sentMsg.timestamp());
				entity.setType(sentMsg.getConversation().getType());
				entity.setSenderName(sentMsg.getSender());
				entity.setStatus(sentMsg.status());
				listChatEntity.add(entity);
				entity.setSelfSignature(String.valueOf(sentMsg.getSender()));
				chatMsgListAdapter.notifyDataSetChanged();
				System.out.println("成功");
			}});
        
	}
	
	
	

	/**
     * 设置已读
     */
    public void readMessages() {
        // Does the same read marking as getOldInfo, but it can be called from outside the class.
        TIMConversationExt timConversationExt = new TIMConversationExt(conversation);
        List<TIMMessage> last = timConversationExt.getLastMsgs(1);
        if (last.size() > 0) timConversationExt.setReadMessage(last.get(0), null);
    }
	/**
	 * Follows the same flow as sendImg with a single text element. A send failure is only printed.
	 */
	private void sendText(String str){
		final TIMMessage msg= new TIMMessage();
		TIMTextElem elem=new TIMTextElem();
		elem.setText(str);
		if(msg.addElement(elem)!=0)
		{
			return;
		}
		
		conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>(){

			@Override
			public void onError(int code, String desc) {


				System.out.println("----------------------------------------------------------------"+"send message failed. code: " + code + " errmsg: " + desc);

			}

			@Override
			public void onSuccess(TIMMessage sentMsg) {
				ChatEntity entity = new ChatEntity();
				
				
				entity.setMessage(sentMsg);
				entity.setElem(sentMsg.getElement(0));
				entity.setIsSelf(sentMsg.isSelf());
				entity.setTime(sentMsg.timestamp());
				entity.setType(sentMsg.getConversation().getType());
				entity.setSenderName(sentMsg.getSender());
				entity.setStatus(sentMsg.status());
				listChatEntity.add(entity);
				entity.setSelfSignature(String.valueOf(sentMsg.getSender()));
				chatMsgListAdapter.notifyDataSetChanged();
				System.out.println("成功");
			}});

	}
	
	

	

	/**
	 * Builds the emoji pager from EmojiUtil's page lists: a blank page, one 7-column grid per
	 * emoji page, and another blank page, starting at position 1.
	 */
	private void InitViewPager() {
		EmojiUtil.getInstace().initData();
		emojis = EmojiUtil.getInstace().mEmojiPageList;
		vpEmoji = (ViewPager) findViewById(R.id.vPagerEmoji);
		pageViews = new ArrayList<View>();
		View nullView1 = new View(getBaseContext());
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);
		emojiAdapters = new ArrayList<EmojiAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			final GridView view = new GridView(getBaseContext());
			EmojiAdapter adapter = new EmojiAdapter(getBaseContext(),
					emojis.get(i));
			view.setAdapter(adapter);
			emojiAdapters.add(adapter);

			view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The adapter is chosen by current, not by this grid's own index. current
					// starts at 0, which matches the first grid shown at position 1, and
					// onPageSelected keeps it in step after that.
					String strEmoji = (String) emojiAdapters.get(current).getItem(
							position);
					// The delete key removes the character before the cursor. When that character
					// is ']', it removes the whole bracketed emoji token instead.
					if (strEmoji.equals(EmojiUtil.DELETE)) {
						if (!TextUtils.isEmpty(edMsgInput.getText())) {
							int selection = edMsgInput.getSelectionStart();
							String strInputText = edMsgInput.getText()
									.toString();
							if (selection > 0) {
								String strText = strInputText.substring(
										selection - 1, selection);
								if ("]".equals(strText)) {
									// 删除光标前的整个表情标记
									int start = strInputText
											.lastIndexOf("[", selection - 1);
									// With "hi[smile]" and the cursor at 9, lastIndexOf finds '['
									// at 2 and deletes 2..9, leaving "hi". With no '[' before the
									// cursor, only the ']' is removed.
									if (start < 0) {
										start = selection - 1;
									}
									int end = selection;
									edMsgInput.getText().delete(start, end);
									return;
								} else {
									edMsgInput.getText().delete(selection - 1,
											selection);
								}
							}
						}
					} else {
						// Any other key appends the emoji's span at the end of the text, not at
						// the cursor. A null span adds nothing.
						SpannableString spannableString = EmojiUtil
								.getInstace().addEmoji(getBaseContext(),
										strEmoji);
						if (spannableString != null) {
							edMsgInput.append(spannableString);
						}
					}
				}
			});
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(Color.TRANSPARENT);
			view.setNumColumns(7);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}

		View nullView2 = new View(getBaseContext());
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);

		vpEmoji.setAdapter(new ViewPagerAdapter(pageViews));
		vpEmoji.setCurrentItem(1);
		vpEmoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

				// The blank first and last pages act as bumpers, and landing on either one snaps
				// back to the nearest grid. With three emoji pages there are five views, so
				// position 4 returns to 3 and position 0 returns to 1. The snap-back selection
				// then sets current again, for example position 1 gives adapter 0.
				current = position - 1;
				if (position == pageViews.size() - 1 || position == 0) {
					if (position == 0) {
						vpEmoji.setCurrentItem(position + 1);
					} else {
						vpEmoji.setCurrentItem(position - 1);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

}
