/*
 * Base for the tab fragments. It owns a progress dialog from attach to detach, calls loadData once
 * the host activity is created, and fills the title bar inside a given view. It passes requests to
 * BaseFragmentActivity.request with the host activity as context. Subclasses build a body in
 * getJSONObject whose "action" string selects the endpoint. They then call getDataTask or
 * getDataTokenTask, depending on whether the token header is needed.
 */
package com.qf.insect.shopping.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qf.insect.shopping.R;
import com.qf.insect.shopping.interfaces.CallResultback;
import com.qf.insect.shopping.weight.CustomProDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 首页各标签页的基类: 页面建好后调用一次 loadData; 提供标题栏, 页面跳转和网络请求
 */
public abstract class BaseFragment extends Fragment {

    protected CustomProDialog customProDialog;
    private Gson gson = new Gson();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach, so it exists before loadData can show it.
        customProDialog = new CustomProDialog(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so getActivity() is usable by the requests that
        // loadData starts.
        loadData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any dialog still open when the fragment leaves its activity.
        customProDialog.dismiss();
    }

    public abstract void loadData();

    public abstract JSONObject getJSONObject() throws JSONException;

    /**
     * The view passed in must contain the title bar ids, which these helpers look up in it on each
     * call.
     */
    public void setViewTitle(View view, String title) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
    }

    public void setRightText(View view, String text, View.OnClickListener listener) {
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
    }

    public void setRightBtn(View view, int resId, View.OnClickListener listener) {
        // The listener goes on the whole layout_right area, which is made visible, not just on the
        // icon.
        View layoutRight = view.findViewById(R.id.layout_right);
        ((ImageView) view.findViewById(R.id.iv_right)).setImageResource(resId);
        layoutRight.setVisibility(View.VISIBLE);
        layoutRight.setOnClickListener(listener);
    }

    public void jumpActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void jumpActivity(Class<?> cls, boolean finish, Map<String, ?> map) {
        startActivity(BaseFragmentActivity.putExtras(new Intent(getActivity(), cls), map));
        if (finish) {
            // Closes the host activity, not only this fragment.
            getActivity().finish();
        }
    }

    /**
     * 经由本 Fragment 启动, 结果回到本 Fragment 的 onActivityResult
     */
    public void startActivityForResult(int requestCode, Class<?> cls) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }

    public <T> T fromJosn(String json, Type type, Class<T> clazz) {
        // A non-null type wins over clazz, which lets generic types be parsed; when type is null,
        // the class is used.
        return gson.fromJson(json, type != null ? type : clazz);
    }

    public void onBaseFailure(int code) {
        // A failure may arrive after the fragment has left its activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public void getDataTask(JSONObject jsonObject, CallResultback callback) throws JSONException {
        BaseFragmentActivity.request(getActivity(), jsonObject.getString("action"), jsonObject, false, callback);
    }

    public void getDataTokenTask(JSONObject jsonObject, CallResultback callback) throws JSONException {
        BaseFragmentActivity.request(getActivity(), jsonObject.getString("action"), jsonObject, true, callback);
    }

    public void getDataTokenTask(BaseMap map, CallResultback callback) {
        // The action is read from the map's "action" entry, and writeMultipart also sends that
        // entry as a form field.
        BaseFragmentActivity.request(getActivity(), (String) map.get("action"), map, true, callback);
    }
}
