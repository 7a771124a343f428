/*
 * Fragment counterpart of BaseActivity. onAttach stores the host context. onCreateView inflates
 * and binds the layout, then calls the init hooks before returning the root. onDestroyView
 * releases the binding, so the hooks run again, with fresh bindings, each time the view is
 * recreated.
 */
package com.nb.booksharing.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nb.booksharing.ui.activity.LoginActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every fragment: inflates the layout into view, binds it, then runs initView, initData
 * and initEvent in that order.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Runtime class name, so each subclass gets its own name rather than BaseFragment.
     */
    protected String TAG = getClass().getSimpleName();
    protected View view;
    protected Context mContext;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(setFragmentLayoutID(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        initEvent();
        return view;
    }

    protected abstract int setFragmentLayoutID();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    public void showMsg(String msg) {
        // mContext is null until onAttach, so an early call shows nothing instead of throwing.
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到登录页
     */
    public void doLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
