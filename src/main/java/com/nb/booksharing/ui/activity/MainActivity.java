/*
 * Hosts four tab fragments in one container and switches between them with a RadioGroup. Each
 * radio child's id is replaced by its position, so a checked id doubles as an index into
 * fragmentList. showFragment shows one fragment, hides the rest and tells the video fragment
 * whether to play. On start it asks PermissionHelper for several runtime permissions and records
 * the outcome in isPermissionOk. Back needs two presses within two seconds to close the app.
 */
package com.nb.booksharing.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.perssion.PermissionHelper;
import com.nb.booksharing.perssion.PermissionInterface;
import com.nb.booksharing.ui.fragment.HomeFragment;
import com.nb.booksharing.ui.fragment.MsgFragment;
import com.nb.booksharing.ui.fragment.MyFragment;
import com.nb.booksharing.ui.fragment.PlayerVideoFragment;
import com.nb.booksharing.util.AppManager;
import com.nb.booksharing.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 主界面
 */
public class MainActivity extends BaseActivity implements PermissionInterface {


    private HomeFragment mHomeFragment;
    private PlayerVideoFragment mPlayerFragment;
    private MsgFragment mMsgFragment;
    private MyFragment mMyFragment;
    private List<Fragment> fragmentList = new ArrayList<>();

    private FrameLayout mFlContent;
    private RadioGroup mRgMain;

    private PermissionHelper mPermissionHelper;
    /**
     * Set by the permission callbacks; nothing in this class reads it.
     */
    boolean isPermissionOk = true;

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
        mFlContent = findViewById(R.id.fl_content);
        mRgMain = findViewById(R.id.rg_main);
        //把每个子按钮的id设为其下标
        for (int intIndex = 0; intIndex < mRgMain.getChildCount(); intIndex++) {
            // After this, checkedId in the listener equals a list position; the child order must
            // match fragmentList's order: home, player, msg, my.
            mRgMain.getChildAt(intIndex).setId(intIndex);
        }
        // A recreated screen gets its fragments back from the manager; they are reused, not added again.
        mHomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        mPlayerFragment = (PlayerVideoFragment) getSupportFragmentManager().findFragmentByTag("player");
        mMsgFragment = (MsgFragment) getSupportFragmentManager().findFragmentByTag("msg");
        mMyFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("my");
        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment.newInstance();
        }
        if (mPlayerFragment == null) {
            mPlayerFragment = PlayerVideoFragment.newInstance();
        }
        if (mMsgFragment == null) {
            mMsgFragment = MsgFragment.newInstance();
        }
        if (mMyFragment == null) {
            mMyFragment = MyFragment.newInstance();
        }
        // List order defines tab indexes: 0 home, 1 player, 2 msg, 3 my.
        fragmentList.add(mHomeFragment);
        fragmentList.add(mPlayerFragment);
        fragmentList.add(mMsgFragment);
        fragmentList.add(mMyFragment);
        // Home is added last, so an added home fragment means all four are already in the manager
        // and adding them again is skipped.
        if (!mHomeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fl_content, mMyFragment, "my")
                    .add(R.id.fl_content, mPlayerFragment, "player")
                    .add(R.id.fl_content, mMsgFragment, "msg")
                    .add(R.id.fl_content, mHomeFragment, "home")
                    .commit();
        }
    }

    @Override
    protected void initData() {
        // Starts on the home tab, index 0.
        showFragment(0);
    }

    @Override
    protected void initEvent() {
        mRgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // showFragment calls check again with the same index; RadioGroup returns early
                // when that id is already checked, so this listener is not re-entered.
                showFragment(checkedId);
            }
        });
    }

    @OnClick({R.id.iv_fb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fb:
                //点击事件判断一下是否登录 如果登录直接点击
                // 没登录跳转到登录
                if ((boolean) SPUtils.get("is_login",false)){
                    startActivity(new Intent(this,ReleaseActivity.class));
                }else {
                    doLogin(this);
                }
                break;
        }
    }

    /**
     * 根据id显示fragment
     *
     * @param index 要显示的fragment下标
     */
    private void showFragment(int index) {
        // One transaction shows the chosen fragment and hides every other one, so exactly one list
        // entry is visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (index == i) {
                ft.show(fragmentList.get(i));
            } else {
                ft.hide(fragmentList.get(i));
            }
        }
        // Commits even when state is already saved, so a late tab switch does not throw but may be
        // lost on restore.
        ft.commitAllowingStateLoss();
        mRgMain.check(index);
        // The video fragment plays only while tab 1 is shown; for example, switching from 1 to 2
        // passes false.
        mPlayerFragment.setPlay(index==1?true:false);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                ,Manifest.permission.CAMERA
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE
        };
    }

    @Override
    public int getPermissionsRequestCode() {
        // This code must match what PermissionHelper compares against in requestPermissionsResult.
        return 1000;
    }

    @Override
    public void requestPermissionsSuccess() {
        isPermissionOk = true;
    }

    @Override
    public void requestPermissionsFail() {
        isPermissionOk = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A true result means the helper recognized the code and handled it; anything else goes to
        // the default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private long mExitTime;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
            exit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void exit() {
        // mExitTime starts at 0, so the first press always shows the hint; only a second press
        // within 2000 ms exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            AppManager.finishAllActivity();
            System.exit(0);
        }
    }
}
