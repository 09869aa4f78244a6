/*
 * Edits the user's app shortcuts with two grids: the user's own apps with a shop entry at the
 * front, and all other apps. Requests go to API with a handler-targeted Message tagged in arg2,
 * and the handler acts only on what 1, choosing the step by that tag. 1000 loads the user's apps
 * and then asks for all apps (3000), which drops the ones the user already has. A delete (2000) or
 * an add (4000) reloads the user's apps, so both grids refresh.
 */
package com.brinenor.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.brinenor.common.CommonAppConfig;
import com.brinenor.common.activity.AbsActivity;
import com.brinenor.common.activity.WebViewActivity;
import com.brinenor.main.R;
import com.brinenor.main.adapter.EditAllAppAdapter;
import com.brinenor.main.adapter.EditAppAdapter;
import com.brinenor.main.bean.AppAllBean;
import com.brinenor.main.bean.MyAppBean;
import com.brinenor.main.http.API;
import com.brinenor.main.interfaces.AllAppItemClickListener;
import com.brinenor.main.interfaces.AppItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class EditAppActivity extends AbsActivity implements AppItemClickListener, AllAppItemClickListener {

    private ImageView back;
    private GridView gridView1;
    private GridView gridView2;
    private EditAppAdapter appAdapter1;
    private EditAllAppAdapter appAdapter2;

    /**
     * All apps minus the user's; gridView2 positions index this list.
     */
    private List<AppAllBean.DataBean> data1 = new ArrayList<>();
    /**
     * The user's apps with the shop entry at index 0; gridView1 positions and setItemClick index
     * this list.
     */
    private List<MyAppBean.AttachedBean.MoApplyBean> data = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_app;
    }

    @Override
    protected void main() {
        initView();
        initAdapter();
        initData();
    }

    /**
     * Starts the load chain with tag 1000.
     */
    private void initData() {
        Message msg = handler.obtainMessage();
        msg.arg2  = 1000;
        msg.setTarget(handler);
        API.getMyApp(msg,CommonAppConfig.getInstance().getUid());

    }

    private void initAdapter() {
        appAdapter1 = new EditAppAdapter(mContext);
        gridView1.setAdapter(appAdapter1);
        appAdapter1.setListener(this);

        appAdapter2 = new EditAllAppAdapter(mContext);
        gridView2.setAdapter(appAdapter2);
        appAdapter2.setClickListener(this);
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                Message msg_data;
                switch (msg.arg2){
                    case 1000:
                        data.clear();
                        // The list is replaced by attached.mo_apply from the response, and the
                        // entries of data are appended to it.
                        data = ((MyAppBean)msg.obj).attached.mo_apply;
                        MyAppBean homeAppBean = (MyAppBean) msg.obj;
                        // Each entry's nested app fields are copied into the same bean type so
                        // both sources sit in one list.
                        for (int i = 0  ; i < homeAppBean.data.size() ; i++) {
                            MyAppBean.AttachedBean.MoApplyBean moApplyBean = new MyAppBean.AttachedBean.MoApplyBean();
                            moApplyBean.class_id = homeAppBean.data.get(i).app.class_id;
                            moApplyBean.id = homeAppBean.data.get(i).app.id;
                            moApplyBean.url = homeAppBean.data.get(i).app.url;
                            moApplyBean.name = homeAppBean.data.get(i).app.name;
                            moApplyBean.link = homeAppBean.data.get(i).app.link;
                            moApplyBean.list_order = homeAppBean.data.get(i).app.list_order;
                            moApplyBean.is_mo = homeAppBean.data.get(i).app.is_mo;
                            moApplyBean.fine = homeAppBean.data.get(i).app.fine;
                            data.add(moApplyBean);
                        }
                        // Fixed shop entry put first; its link carries the current uid and no id
                        // is assigned.
                        MyAppBean.AttachedBean.MoApplyBean moApplyBean = new MyAppBean.AttachedBean.MoApplyBean();
                        moApplyBean.class_id = 2;
                        moApplyBean.name = "商城";
                        moApplyBean.link = "http://app-server.example/app_h5/new.html?uid="+ CommonAppConfig.getInstance().getUid();
                        moApplyBean.is_mo = 1;
                        data.add(0,moApplyBean);

                        appAdapter1.setBeanList(data);


                        // All apps are requested only after this list is ready, so step 3000
                        // filters against fresh data.
                        msg_data = handler.obtainMessage();
                        msg_data.arg2  = 3000;
                        msg_data.setTarget(handler);
                        API.getAllApp(msg_data,CommonAppConfig.getInstance().getUid());

                        break;

                    case 2000:
                        msg_data = handler.obtainMessage();
                        msg_data.arg2  = 1000;
                        msg_data.setTarget(handler);
                        API.getMyApp(msg_data,CommonAppConfig.getInstance().getUid());
                        break;


                    case 3000:
                        data1.clear();
                        data1 = ((AppAllBean)msg.obj).data;
                        // Removes every app whose id matches one of the user's. After a removal,
                        // i-- makes the element that shifted into slot i get checked next: ids
                        // [5,7,9] against [7] remove 7 and then test 9.
                        for (int i = 0 ; i <data1.size() ; i++){
                            for (int j = 0 ; j < data.size() ; j++){
                                if (data1.get(i).id == data.get(j).id){
                                    data1.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }
                        appAdapter2.setBeanList(data1);
                        break;

                    case 4000:
                        msg_data = handler.obtainMessage();
                        msg_data.arg2  = 1000;
                        msg_data.setTarget(handler);
                        API.getMyApp(msg_data,CommonAppConfig.getInstance().getUid());


                        break;
                }

            }
        }
    };

    private void initView() {
        back = findViewById(R.id.btn_back);
        gridView1 = findViewById(R.id.app_grid1);
        gridView2 = findViewById(R.id.app_grid2);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, WebViewActivity.class);
                // Position 0 opens the shop link.
                intent.putExtra("url",data.get(position).link);
                mContext.startActivity(intent);
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url",data1.get(position).link);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Returns the elements of a that b does not contain by equals, in a's order and with a's
     * duplicates kept, e.g. a [1,2,2,3] and b [2] give [1,3]; a null b gives a copy of a.
     */
    public static <E> List<E> getAddaListThanbList(List<E> a, List<E> b) {

        List<E> c = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            // 判断list b集合中是否包含list a中的指定内容元素
            if(!myListContains(b, a.get(i))){
                c.add(a.get(i));
            }
        }

        return c;

    }
    /**
     * Linear search by equals; a null list, a null item or an empty list gives false.
     */
    private static <E> boolean  myListContains(List<E> list, E item) {
        if (null == list || null == item){
            return false;
        }
        if (list.isEmpty()){
            return false;
        }
        for (E e : list){
            if (item.equals(e)){
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the tapped app from the user's list; the reply comes back tagged 2000.
     */
    @Override
    public void setItemClick(int position) {
        Message msg = handler.obtainMessage();
        msg.arg2  = 2000;
        msg.setTarget(handler);
        API.getAppDel(msg,CommonAppConfig.getInstance().getUid(),data.get(position).id+"");

    }

    /**
     * Adds the tapped app from the all-apps grid; the reply comes back tagged 4000.
     */
    @Override
    public void setPosition(int position) {

        Message msg = handler.obtainMessage();
        msg.arg2  = 4000;
        msg.setTarget(handler);
        API.getAppAdd(msg,CommonAppConfig.getInstance().getUid(),data1.get(position).id+"");

    }
}
