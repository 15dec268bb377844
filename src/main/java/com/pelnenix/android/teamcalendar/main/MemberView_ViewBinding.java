/*
 * Connects a MemberView to its layout. The constructor finds the four display views and stores
 * them in the view's fields. It gives each of the four buttons a debouncing click listener that
 * forwards to MemberView.onClick, and reads margin_medium into mPadding in pixels. The button
 * references are kept so unbind can detach their listeners and clear the fields. unbind may run
 * only once; a second call throws IllegalStateException.
 */
package com.pelnenix.android.teamcalendar.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.teamcalendar.R;

public class MemberView_ViewBinding implements Unbinder {
  private MemberView target;

  private View view2131230963;

  private View view2131230955;

  private View view2131230962;

  private View view2131230957;

  public MemberView_ViewBinding(MemberView target) {
    // This form searches for the ids inside the MemberView itself.
    this(target, target);
  }

  public MemberView_ViewBinding(final MemberView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if an id is missing or the view has another type, so the
    // inflated layout must contain each of these ids.
    target.mMemberViewIcon = Utils.findRequiredViewAsType(source, R.id.memberViewIcon, "field 'mMemberViewIcon'", ImageView.class);
    target.mMemberViewIconLetter = Utils.findRequiredViewAsType(source, R.id.memberViewIconLetter, "field 'mMemberViewIconLetter'", TextView.class);
    target.mMemberViewName = Utils.findRequiredViewAsType(source, R.id.memberViewName, "field 'mMemberViewName'", TextView.class);
    target.mMemberViewClubs = Utils.findRequiredViewAsType(source, R.id.memberViewClubs, "field 'mMemberViewClubs'", TextView.class);
    // Each button is kept in its own field so unbind can remove its listener. All four buttons
    // call the same onClick, which picks the action by view id.
    view = Utils.findRequiredView(source, R.id.memberViewScheduleButton, "method 'onClick'");
    view2131230963 = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a double tap does not launch the
    // same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.memberViewAttendanceButton, "method 'onClick'");
    view2131230955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.memberViewProfileButton, "method 'onClick'");
    view2131230962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.memberViewContactsButton, "method 'onClick'");
    view2131230957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    Context context = source.getContext();
    // getDimensionPixelSize turns the dimension into whole pixels for setPadding.
    target.mPadding = context.getResources().getDimensionPixelSize(R.dimen.margin_medium);
  }

  @Override
  public void unbind() {
    MemberView target = this.target;
    // target is cleared before the fields, so a repeated unbind fails at once instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberViewIcon = null;
    target.mMemberViewIconLetter = null;
    target.mMemberViewName = null;
    target.mMemberViewClubs = null;

    view2131230963.setOnClickListener(null);
    view2131230963 = null;
    view2131230955.setOnClickListener(null);
    view2131230955 = null;
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    view2131230957.setOnClickListener(null);
    view2131230957 = null;
  }
}
