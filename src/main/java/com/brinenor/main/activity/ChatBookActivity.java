/*
 * Loads the user's friend list from the server, sorts it by pinyin initial and lets the user tick
 * friends to add to an existing JMessage group or to a new one. onCreate sends the request on an
 * OkHttp thread, and the response reaches the main-thread handler, which parses it, builds the
 * sorted list and installs the click listeners in setAdapter. The tick state lives in each entry's
 * check flag in sourceDataList. dataList, stringList and result are rebuilt from those flags and
 * read later by the group callbacks. Friends whose ids come in through the "list" extra cannot be
 * ticked.
 */
package com.brinenor.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.api.BasicCallback;

import com.brinenor.common.CommonAppConfig;
import com.brinenor.common.activity.AbsActivity;
import com.brinenor.common.bean.UserBean;
import com.brinenor.im.activity.ChatRoomActivity;
import com.brinenor.im.bean.ImUserBean;
import com.brinenor.main.R;
import com.brinenor.main.adapter.GroupChatAdapter;
import com.brinenor.main.bean.BookBean;
import com.brinenor.main.contactview.ChatBookAdapter;
import com.brinenor.main.contactview.view.ContactSortModel;
import com.brinenor.main.contactview.view.PinyinComparator;
import com.brinenor.main.contactview.view.PinyinUtils;
import com.brinenor.main.contactview.view.SideBar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 聊天通讯录
 */

public class ChatBookActivity extends AbsActivity {

    /**
     * Stays null until the first successful response, so the side bar listener checks for null
     * before using it.
     */
    private ChatBookAdapter adapter;
    private ListView listView;
    private SideBar sideBar;
    private TextView dialog;
    private TextView titleSubmit;
    /**
     * Sorted friend entries; list-view positions index straight into this list, and each entry's
     * check flag is the selection state.
     */
    private List<ContactSortModel> sourceDataList;
    private ImageView btn_back;
    private RecyclerView checkedList;
    private GroupChatAdapter checkedAdapter;

    /**
     * Snapshot of the ticked entries in list order, rebuilt on every toggle and used for the new
     * group's name.
     */
    private List<ContactSortModel> dataList = new ArrayList<>();

    private BookBean bookBean;
    /**
     * Holds the new group's name; it is reset on each submit and read again in the callback to
     * title the chat room.
     */
    private StringBuilder result = new StringBuilder();
    //群聊人员集合
    private List<String> stringList;

    /**
     * Ids of members passed in through the "list" extra; clicking one of these shows a toast
     * instead of toggling it.
     */
    private List<String> uidString = new ArrayList<>();
    /**
     * Created during activity construction on the main thread, so handleMessage runs there; what 1
     * carries the response body text and what 2 means the request failed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String data = msg.obj.toString();

                bookBean = new Gson().fromJson(data, BookBean.class);

                // The server's info list becomes sort models; setAdapter sorts them and binds them
                // to the list view.
                sourceDataList =  filledData(bookBean.getData().getInfo());

                setAdapter();

            }else if (msg.what == 2) {
                Toast.makeText(mContext,"加载失败",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDatas();
        initEvents();
        HttpData();


        // Filling uidString after the request is enqueued is still in time: the response message
        // is handled on the main thread only after onCreate returns, so no click can come first.
        List<ImUserBean> imUserBeanList = (List<ImUserBean>) getIntent().getSerializableExtra("list");
        if (imUserBeanList != null){
            for (int i = 0 ; i < imUserBeanList.size() ; i++){
                uidString.add(imUserBeanList.get(i).getId());
            }
        }
    }

    private void initView() {
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        titleSubmit = findViewById(R.id.titleSubmit);
        listView = findViewById(R.id.lv_contact);
        btn_back = findViewById(R.id.btn_back);
        checkedList = findViewById(R.id.book_chat_check_list);
        // Horizontal strip that shows the currently ticked friends.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        checkedList.setLayoutManager(manager);
        checkedAdapter = new GroupChatAdapter(this);
        checkedList.setAdapter(checkedAdapter);
    }

    /**
     * Posts the current uid with page "1" and forwards the outcome to the handler, because views
     * may only be touched on the main thread; it also wires the back button.
     */
    private void HttpData() {
        OkHttpClient client = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder()
                .add("uid", CommonAppConfig.getInstance().getUid())
                .add("p", "1")
                .build();
        Request request = new Request.Builder()
                .url("http://app-server.example/appapi/?service=User.getFriendsList&")
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread and passed on as message 1 whatever the
                // HTTP status.
                String data = response.body().string();
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Runs on every successful response, so stringList is replaced and the listeners are installed
     * again.
     */
    private void setAdapter() {
        //群聊人员添加
        stringList = new ArrayList<>();

        /**
         * 排序
         */
        Collections.sort(sourceDataList, new PinyinComparator());

        adapter = new ChatBookAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.updateListView(sourceDataList);


        // The list shows sourceDataList in the same sorted order, so position selects the matching
        // entry.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (uidString.contains(sourceDataList.get(position).getUid())){
                    Toast.makeText(mContext,"已添加当前好友",Toast.LENGTH_SHORT).show();
                }else {
                    // Rebuilt from scratch in list order: ticking B and then A, with A sorted
                    // first, gives [A, B].
                    dataList.clear();
                    sourceDataList.get(position).setCheck(!sourceDataList.get(position).isCheck());
                    for (int i = 0 ; i < sourceDataList.size() ; i++){
                        if (sourceDataList.get(i).isCheck()){
                            dataList.add(sourceDataList.get(i));
                        }
                    }
                    // Refreshes both the ticked strip and the check marks in the main list.
                    checkedAdapter.setLongList(dataList);
                    adapter.updateListView(sourceDataList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        titleSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member uids are taken from the check flags, not from dataList, and in list
                // order.
                stringList.clear();
                for (int i = 0 ; i < sourceDataList.size() ; i++){
                    if (sourceDataList.get(i).isCheck()){
                        stringList.add(sourceDataList.get(i).getUid());
                    }
                }
                // Type "adapter" means adding to the existing group whose id is the long extra
                // "id"; any other type creates a new group.
                if ("adapter".equals(getIntent().getExtras().getString("type"))){
                    Log.e("添加",getIntent().getStringExtra("id")+","+new Gson().toJson(stringList));
                    // Status 0 means success and closes the screen; any other status only shows a
                    // toast.
                    JMessageClient.addGroupMembers(getIntent().getLongExtra("id",0),"", stringList, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            if (i == 0){
                                finish();
                            }else {
                                Toast.makeText(mContext,"添加失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else {
                    // The name joins the ticked names with "、", then appends "、" and the own
                    // nickname plus "的群", e.g. Li, Wang and Zhang give "Li、Wang、Zhang的群"; with
                    // nothing ticked it is "、Zhang的群".
                    result.setLength(0);
                    for (int i = 0 ; i < dataList.size() ; i++){
                        if (i == 0){
                            result.append(dataList.get(i).getName());
                        }else {
                            result.append("、");
                            result.append(dataList.get(i).getName());
                        }
                    }
                    result.append("、");
                    result.append(CommonAppConfig.getInstance().getUserBean().getUserNiceName() + "的群");
                    JMessageClient.createGroup(result.toString(), "", callback);
                }
            }
        });

    }

    /**
     * 创建群聊回调
     */
    final CreateGroupCallback callback = new CreateGroupCallback() {
        // On success, adds the stringList members to the new group gid and then opens its chat
        // room titled with result. A nonzero status at either step ends quietly without a message.
        // Both fields are read when the callback runs, not when submit was pressed.
        @Override
        public void gotResult(int i, String s, final long gid) {
            if (i != 0) {
                return;
            }
            JMessageClient.addGroupMembers(gid, "", stringList, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    if (i != 0) {
                        return;
                    }
                    UserBean userBean = new UserBean();
                    userBean.setId(gid+"");
                    userBean.setUserNiceName(result.toString());
                    ChatRoomActivity.forward(mContext,userBean,true,true,true);
                    finish();
                }
            });
        }
    };

    /**
     * Touching a letter jumps to the first row in that section; before the list loads, or for a
     * letter with no rows, the position is -1 and nothing moves.
     */
    private void initEvents() {

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    /**
     * The side bar shows the touched letter in this dialog view.
     */
    private void initDatas() {
        sideBar.setTextView(dialog);
    }

    /**
     * 数据
     * @param data
     * @return
     */
    private List<ContactSortModel> filledData(List<BookBean.DataBean.InfoBean> data) {
        // Copies each friend's nickname, avatar and id into a sort model, keeping the server's
        // order; sorting happens later in setAdapter.
        List<ContactSortModel> mSortList = new ArrayList<>();
        ArrayList<String> msList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ContactSortModel sortModel = new ContactSortModel();
            sortModel.setName(data.get(i).getUser_nicename());

            sortModel.setUrl(data.get(i).getAvatar());
            sortModel.setUid(data.get(i).getId());
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPinyin(data.get(i).getUser_nicename());
            // Only the first pinyin character is kept and upper-cased, e.g. "zhangsan" gives "Z".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
                if (!msList.contains(sortString)) {
                    msList.add(sortString);
                }
            }
            mSortList.add(sortModel);
        }
        Collections.sort(msList);
        return mSortList;

    }
}
