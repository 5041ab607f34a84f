/*
 * Shows the user's saved addresses, loaded from the server, and lets the user add, edit or delete
 * one, or pick one to return to the caller. findViewById builds the adapter over addressInfoList
 * and starts the first load. setListener then attaches this activity to that adapter, so it must
 * run after findViewById. A delete request, on success, triggers a reload that reuses the already
 * open progress dialog. Returning from the add/edit screen with the expected codes also reloads
 * the list.
 */
package com.qf.insect.shopping.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qf.insect.shopping.R;
import com.qf.insect.shopping.adapter.AddressManAdapter;
import com.qf.insect.shopping.adapter.BaseRecyclerAdapter;
import com.qf.insect.shopping.base.BaseFragmentActivity;
import com.qf.insect.shopping.common.MyApplication;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.model.AddressInfoModel;
import com.qf.insect.shopping.model.BaseModel;
import com.qf.insect.shopping.utils.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManageActivity extends BaseFragmentActivity implements View.OnClickListener, AddressManAdapter.OnDelAdressListener, BaseRecyclerAdapter.OnItemClickListener {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    // 11 means an address is being picked and returned to the caller
    private int type;
    private AddressManAdapter mAddressManAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never
     * reassigned; the position-based callbacks below index into it directly.
     */
    private List<AddressInfoModel.Data.AddressInfo> addressInfoList;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ad_manage);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    public void findViewById() {
        ButterKnife.bind(this);
        setLeftBtn(this);
        setViewTitle("地址管理");
        setRightText("新增",this);
        if(getIntent()!=null)
            type =getIntent().getIntExtra("type",0);
        addressInfoList=new ArrayList<>();
        // The adapter also receives type, so its rows can differ in pick mode.
        mAddressManAdapter= new AddressManAdapter(this,addressInfoList,type);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setFocusable(false);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {


            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                 // Adds a y20 gap above every row, the first one included.
                 outRect.top= (int) getResources().getDimension(R.dimen.y20);
            }
        });
        recyclerview.setAdapter(mAddressManAdapter);
        getAdressInfo(true);
    }

    @Override
    public void setListener() {
        mAddressManAdapter.setOnDelAdressListener(this);
        mAddressManAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onDelAdress(int pos) {
         // The position comes from the adapter over the same list, so it names the entry whose
         // delete control was tapped.
         delAdress(addressInfoList.get(pos).getId());
    }

    @Override
    public void OnItemClickListener(BaseRecyclerAdapter adapter, int pos) {
        AddressInfoModel.Data.AddressInfo addressInfo=addressInfoList.get(pos);
        // In pick mode, a tap hands the whole address back as the result and closes the screen
        // instead of opening the editor.
        if(type==OrderMakeSureActivity.ADDRESS_CHOOSE){
            Intent intent=new Intent();
            intent.putExtra("adressInfo",addressInfo);
            setResult(OrderMakeSureActivity.ADDRESS_CHOOSE_RESULT,intent);
           finishActivity();
            return;
        }
        // Otherwise, the tapped entry's id and fields go into the extras map, tagged as an edit,
        // so the editor opens on that address.
        Map<String,Object> map=new HashMap<>();
        map.put("type",AddEditArsActivity.EDIT_ADRESS);
        map.put("id",addressInfo.getId());
        map.put("areaProvinceName",addressInfo.getAreaProvinceName());
        map.put("areaCityName",addressInfo.getAreaCityName());
        map.put("areaRegionName",addressInfo.getAreaRegionName());
        map.put("userName",addressInfo.getUserName());
        map.put("userPhone",addressInfo.getUserPhone());
        map.put("userAddress",addressInfo.getUserAddress());
        map.put("isDefault",addressInfo.getIsDefault());
        startActivityForResult(99,AddEditArsActivity.class,false,map);
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
              finishActivity();
              break;
           case R.id.tv_right:
               Map<String,Object> map =new HashMap<>();
               map.put("type",AddEditArsActivity.ADD_ADRESS);
               // Uses the same request code 99 as editing, so onActivityResult reloads after
               // either an add or an edit.
               startActivityForResult(99,AddEditArsActivity.class,false,map);
               break;
        }
    }

    public JSONObject getDelJSONObject(int id) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/delete/address");
        // The id is sent as a string by concatenating it with an empty string.
        jsonObject.put("id", id + "");
        return jsonObject;
    }

    private void delAdress(int id) {
        // On success this dialog is not closed here; the reload started below closes it when its
        // own response arrives.
        customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getDelJSONObject(id), new CallResultback() {
                @Override
                public void onFailure(int ret) {
                    onBaseFailure(ret);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("删除========="+response);
                        BaseModel baseModel = fromJosn(response, null, BaseModel.class);
                        if(baseModel.code==200){
                            // Passing false keeps the reload from opening a second dialog on top
                            // of the one already showing.
                            getAdressInfo(false);
                        }else{
                            // On an error code, the server message is shown as a toast and the
                            // dialog closes, since no reload will follow.
                            Toast.makeText(AdManageActivity.this,baseModel.message,Toast.LENGTH_SHORT).show();
                            customProDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure closes the dialog so it is not left open.
                        customProDialog.dismiss();
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when building the request throws; the dialog is closed because no callback
            // will run.
            customProDialog.dismiss();
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "mall/api/user/address");
        return jsonObject;
    }
    private void getAdressInfo(final boolean isShowProgress) {
        if(isShowProgress)
            customProDialog.showProDialog("正在加载");
        try {
            getDataTokenTask(getJSONObject(), new CallResultback() {
                @Override
                public void onFailure(int ret) {
                    onBaseFailure(ret);
                    customProDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("查询========="+response);
                        AddressInfoModel addressInfoModel=fromJosn(response, null,AddressInfoModel.class);
                        if(addressInfoModel.code==200){
                            // Clearing first makes a reload replace the rows instead of appending
                            // to them; a null or empty address list leaves the screen empty.
                            addressInfoList.clear();
                            if(addressInfoModel.getData()!=null&&addressInfoModel.getData().getAddressList()!=null
                                    &&addressInfoModel.getData().getAddressList().size()>0){
                                addressInfoList.addAll(addressInfoModel.getData().getAddressList());
                            }
                            mAddressManAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(AdManageActivity.this ,addressInfoModel.message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success, an error code and a parse exception alike, so the dialog
                    // closes in all three cases.
                    customProDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            customProDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add/edit screen started with request code 99 finishes with result
        // code 98; any other return leaves the list as it is.
        if(requestCode==99&&resultCode==98)
            getAdressInfo(true);
    }
}
