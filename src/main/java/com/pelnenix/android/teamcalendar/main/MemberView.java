/*
 * Shows one team member as a card: an avatar picture with a letter fallback, the full name, one
 * line per club with its group tags, and four buttons that report clicks with the member's API id.
 * All three constructors lead to init, which inflates the layout and binds the child views and the
 * padding dimension, so setMember works only after construction. setMember stores the API id that
 * onClick later hands to the listener, then fills the name, club and icon views. Clicks are
 * dropped while no OnMemberProfileActionListener is set.
 */
package com.pelnenix.android.teamcalendar.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.entity.Club;
import com.pelnenix.android.teamcalendar.entity.Group;
import com.pelnenix.android.teamcalendar.entity.MemberProfile;
import com.pelnenix.android.teamcalendar.utils.Utils;
import com.pelnenix.android.teamcalendar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Team members view for a screen
 */
public class MemberView extends LinearLayout {

    /**
     * Receives events on user interaction for {@link MemberView}
     */
    public interface OnMemberProfileActionListener {
        /**
         * Each callback gets the API id stored by the latest setMember call, so the host must look
         * the profile up by that id itself.
         */
        void onScheduleClick(long memberApiId);
        void onAttendanceClick(long memberApiId);
        void onProfileUpdateClick(long memberApiId);
        void onCoachesContactsClick(long memberApiId);
    }

    @BindView(R.id.memberViewIcon)
    ImageView mMemberViewIcon;

    @BindView(R.id.memberViewIconLetter)
    TextView mMemberViewIconLetter;

    @BindView(R.id.memberViewName)
    TextView mMemberViewName;

    @BindView(R.id.memberViewClubs)
    TextView mMemberViewClubs;

    @BindDimen(R.dimen.margin_medium)
    int mPadding;

    /**
     * Zero until setMember runs; onClick forwards whatever value is held here.
     */
    private long mMemberApiId;
    private OnMemberProfileActionListener mListener;
    /**
     * Created on the first initIcon call and reused for every later picture load on this view.
     */
    private ImageLoadListener<String, GlideDrawable> mGlideStringListener;

    public MemberView(Context context) {
        this(context, null);
    }

    public MemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before init inflates the layout, so the inflated children stack top to bottom.
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.member_view, this);
        // Inflating with this view as root attaches the layout first, so binding can find the
        // child ids and fill mPadding.
        ButterKnife.bind(this);
        ViewUtils.setBackgroundKeepPadding(this, R.drawable.member_view_background);
        // mPadding is filled only by ButterKnife.bind above, so this call must stay after it or
        // the padding would be zero.
        setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    public void setMember(MemberProfile memberProfile) {
        mMemberApiId = memberProfile.getApiId();
        initName(memberProfile);
        initClubNames(memberProfile);
        initIcon(memberProfile);
    }

    private void initName(MemberProfile memberProfile) {
        mMemberViewName.setText(memberProfile.getFullName());
    }

    private void initClubNames(MemberProfile memberProfile) {
        List<String> clubStrings = new ArrayList<>();
        // A null club list skips the loop, so the clubs text is built from an empty list.
        if (memberProfile.getClubs() != null) {
            for (Club club : memberProfile.getClubs()) {
                String clubString = club.getName();
                // Example: club "Lions" with group tags "U10" and "U12" builds "Lions (U10,U12,"
                // and then loses the trailing comma. A club with no groups shows only its name.
                if (club.getGroups() != null && !club.getGroups().isEmpty()) {
                    clubString += " (";
                    for (Group group : club.getGroups()) {
                        clubString += group.getTag() + ",";
                    }
                    // Drops the comma added after the last tag; this runs only when at least one
                    // group was appended, so a comma is always there to remove.
                    clubString = clubString.substring(0, clubString.length() - 1);
                    clubString += ")";
                }
                clubStrings.add(clubString);
            }
        }
        // Each club ends up on its own line.
        mMemberViewClubs.setText(Utils.join("\n", clubStrings));
    }

    @OnClick({R.id.memberViewScheduleButton, R.id.memberViewAttendanceButton, R.id.memberViewProfileButton, R.id.memberViewContactsButton})
    public void onClick(View view) {
        if (mListener != null) {
            switch (view.getId()) {
                case R.id.memberViewScheduleButton:
                    mListener.onScheduleClick(mMemberApiId);
                    break;
                case R.id.memberViewAttendanceButton:
                    mListener.onAttendanceClick(mMemberApiId);
                    break;
                case R.id.memberViewProfileButton:
                    mListener.onProfileUpdateClick(mMemberApiId);
                    break;
                case R.id.memberViewContactsButton:
                    mListener.onCoachesContactsClick(mMemberApiId);
                    break;
            }
        }
    }

    /**
     * The letter and colour are set first, so they show while Glide loads. The shared listener
     * hides the letter once the picture is ready and shows it again if the load fails. The colour
     * resource from initLetter serves as the placeholder.
     */
    void initIcon(MemberProfile memberProfile) {
        int placeholderColorRes = initLetter(memberProfile);
        if (mGlideStringListener == null) {
            mGlideStringListener = new ImageLoadListener<>(mMemberViewIconLetter);
        }
        Glide.with(this.getContext())
                .load(memberProfile.getPictureHD())
                .placeholder(placeholderColorRes)
                .dontAnimate()
                .fitCenter()
                .listener(mGlideStringListener)
                .into(mMemberViewIcon);
    }

    /**
     * Shows the upper-cased first letter and returns the profile's colour resource for initIcon to
     * use as the placeholder.
     */
    int initLetter(MemberProfile memberProfile) {
        mMemberViewIconLetter.setText(memberProfile.getFirstNameLetter().toUpperCase());
        return memberProfile.getColorRes();
    }

    public void setOnMemberProfileActionListener(OnMemberProfileActionListener listener) {
        mListener = listener;
    }

    /**
     * Toggles one view by load outcome: visible on failure, hidden on success. Both callbacks
     * return false, so Glide still does its usual handling and puts the result or error into the
     * target.
     */
    private static class ImageLoadListener<T, U> implements RequestListener<T, U> {
        private View mToggleVisibilityView;

        public ImageLoadListener(View toggleVisibilityView) {
            mToggleVisibilityView = toggleVisibilityView;
        }

        @Override
        public boolean onException(Exception e, T model, Target<U> target, boolean isFirstResource) {
            ViewUtils.setVisibility(mToggleVisibilityView, true);
            return false;
        }

        @Override
        public boolean onResourceReady(U resource, T model, Target<U> target, boolean isFromMemoryCache, boolean isFirstResource) {
            ViewUtils.setVisibility(mToggleVisibilityView, false);
            return false;
        }
    }
}
