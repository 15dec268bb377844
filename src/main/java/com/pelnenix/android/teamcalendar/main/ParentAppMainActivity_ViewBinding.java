/*
 * Connects ParentAppMainActivity's four view fields to the views with matching ids under the given
 * root, and clears them on unbind. Each lookup fails with an exception naming the field when the
 * id is missing or the view has another type. unbind may run only once, because a second call
 * finds target null and throws IllegalStateException.
 */
package com.pelnenix.android.teamcalendar.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.teamcalendar.R;

/**
 * Wires ParentAppMainActivity's fields to the views of its content view.
 */
public class ParentAppMainActivity_ViewBinding implements Unbinder {
  private ParentAppMainActivity target;

  public ParentAppMainActivity_ViewBinding(ParentAppMainActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mainSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mMainToolbar = Utils.findRequiredViewAsType(source, R.id.mainToolbar, "field 'mMainToolbar'", Toolbar.class);
    target.mMemberContainer = Utils.findRequiredViewAsType(source, R.id.mainMemberContainer, "field 'mMemberContainer'", ViewGroup.class);
    target.mainLogoutButton = Utils.findRequiredViewAsType(source, R.id.mainLogoutButton, "field 'mainLogoutButton'", Button.class);
  }

  @Override
  public void unbind() {
    ParentAppMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the activity, even while the
    // fields are being cleared.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mMainToolbar = null;
    target.mMemberContainer = null;
    target.mainLogoutButton = null;
  }
}
