/*
 * Builds the messages page from two list fragments stacked in one container, with two tab labels
 * that switch between them. initData first looks for the lists by tag in the Activity's
 * FragmentManager. If either is missing, it adds both with the person list hidden, then sets the
 * tab highlight from which list is hidden. A tab click highlights that tab, shows its list and
 * hides the other. Nothing is removed, so each list keeps its loaded state.
 */
package com.lorsanix.zs119.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsanix.zs119.R;

/**
 * 消息页：系统消息和个人消息两个列表，点击标签切换
 */
public class InfoFragment extends ItotemBaseFragment {
    private View rootView;
    private TextView tv_info_system, tv_info_person;
    private SystemInfoFragment systemInfoFragment;
    private PersonInfoFragment personInfoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated without a parent; the layout must contain info_container and both
        // tab views.
        rootView = inflater.inflate(R.layout.info_layout, null, false);
        return rootView;
    }

    @Override
    protected void initView() {
        tv_info_system = (TextView) rootView.findViewById(R.id.tv_info_system);
        tv_info_person = (TextView) rootView.findViewById(R.id.tv_info_person);
    }

    @Override
    protected void initData() {
        // 两个列表放进本页的容器；旧版support库没有子Fragment，由Activity的FragmentManager管理
        systemInfoFragment = (SystemInfoFragment) getFragmentManager().findFragmentByTag("info_system");
        personInfoFragment = (PersonInfoFragment) getFragmentManager().findFragmentByTag("info_person");
        // If only one of the two is found, a fresh pair is added and any lone survivor is left in
        // the container.
        if (systemInfoFragment == null || personInfoFragment == null) {
            systemInfoFragment = new SystemInfoFragment();
            personInfoFragment = new PersonInfoFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.info_container, systemInfoFragment, "info_system")
                    .add(R.id.info_container, personInfoFragment, "info_person")
                    .hide(personInfoFragment)
                    .commit();
        }
        // The highlight is derived from the hidden flag, so a restored page marks the tab whose
        // list is actually visible.
        tv_info_system.setSelected(!systemInfoFragment.isHidden());
        tv_info_person.setSelected(systemInfoFragment.isHidden());
    }

    @Override
    protected void setListener() {
        tv_info_system.setOnClickListener(v -> showList(true));
        tv_info_person.setOnClickListener(v -> showList(false));
    }

    private void showList(boolean system) {
        tv_info_system.setSelected(system);
        tv_info_person.setSelected(!system);
        getFragmentManager().beginTransaction()
                .show(system ? systemInfoFragment : personInfoFragment)
                .hide(system ? personInfoFragment : systemInfoFragment)
                .commit();
    }
}
