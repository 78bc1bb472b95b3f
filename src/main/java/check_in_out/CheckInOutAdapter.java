/*
 * Shows kids in a grid of sticky-header sections and moves them between sections as they are
 * checked in or out. The constructor groups the kid list by department into mSections, which is
 * kept index-parallel with the header lists in mDeps; the section count and binding both read from
 * these two lists. A touch on a row starts a ring animation that updCircle drives on a Handler. A
 * short press opens the listener's dialog, while holding until the ring passes full runs a
 * check-out through the listener or a check-in through KidCheckingUseCase. checkInUi and
 * checkOutUi then find the kid by id, take it out of its section and append it to its department
 * section or to a count section kept at index 0, depending on the screen mode.
 */
package check_in_out;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import check_in_out.checking_dialog.KidCheckingUseCase;
import check_in_out.checking_dialog.UpdatedKidCallback;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.squareup.picasso.Picasso;

import custom.CircleTransform;
import custom.CircularProgressDrawable;
import custom.StickyHeaderViewHolder;
import custom.exception.MissingScheduleException;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.weltalor.android.tyra.R;

import util.TextUtilKt;

public class CheckInOutAdapter extends StickyHeaderGridAdapter {
    private final Activity mActivity;
    private final boolean mIsCheckIn;
    /**
     * Delay between animation ticks; each tick moves the ring by 0.03.
     */
    private static final long TWENTY_MILLIS = 20;
    private static final int COUNTDOWN_STOPWATCH_MSG = 32002;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; updCircle grows the ring while it is
     * set and shrinks it otherwise.
     */
    private boolean downBool;
    /**
     * Ring progress last read by updCircle, shared by all rows, so only one press animates at a
     * time; ACTION_DOWN resumes from it when the ring has not fully drained.
     */
    private float mProgress = 0;
    /**
     * Kid of the last pressed row, later rebound by setChosenKid to the instance stored in
     * mSections.
     */
    private Kid mChosenKid;
    /**
     * Section of the last ACTION_DOWN; checkInUi and checkOutUi remove the chosen kid from it when
     * the kid's id is found in no section.
     */
    private int mSection;
    private int mOldSection;
    /**
     * Set once the ring passes full so the ACTION_UP that follows does not also open the dialog;
     * cleared on ACTION_UP and ACTION_CANCEL.
     */
    private boolean mComplete = false;
    private boolean mInLongClick = false;
    private Typeface mTf;
    private CheckInOutListener mCheckInOutListener;
    /**
     * Ring of the last pressed row; binding any row resets its progress to 0.
     */
    private CircularProgressDrawable drawable;
    private ArrayList<Kid> mData;
    /**
     * mSections.get(i) holds the kids shown under header mDeps.get(i); both lists must gain and
     * lose entries together, since getSectionCount reads mDeps while getSectionItemCount reads
     * mSections.
     */
    private List<List<Kid>> mSections = new ArrayList<>();
    /**
     * Only element 0 of each inner list is read, for the header name and the count-section flag.
     */
    private ArrayList<ArrayList<check_in_out.Section>> mDeps = new ArrayList<>();
    /**
     * Day-and-month pattern handed to Kid.isBirthDay together with now.
     */
    private SimpleDateFormat birthdayFormatter = new SimpleDateFormat("ddMM", new Locale(Locale.getDefault().getLanguage(), "SE"));
    /**
     * Captured once when the adapter is built, so birthday icons are judged against this moment,
     * not the bind time.
     */
    private Date now = new Date();
    private static final int ELLIPSIZE_COUNT = 12;
    /**
     * Created without a looper argument, so it posts to the thread that builds the adapter.
     */
    private final Handler mCircleHandler;

    CheckInOutAdapter(ArrayList<Kid> data, ArrayList<ArrayList<check_in_out.Section>> deps, Activity activity,
                      boolean isCheckIn) {
        mData = data;
        mActivity = activity;
        mDeps = deps;
        String font = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), font);
        mCircleHandler = new Handler();
        mIsCheckIn = isCheckIn;
        // For each header, collects the kids whose department equals the header name, keeping
        // their order in data; a kid matching no header is not shown, and one matching two headers
        // of the same name appears in both.
        for (int i = 0; i < mDeps.size(); i++) {
            List<Kid> tempData = new ArrayList<>();
            for (int j = 0; j < mData.size(); j++) {
                if (mData.get(j).getDepartment()
                        .equals(mDeps.get(i).get(0).getSectionName())) {
                    tempData.add(mData.get(j));
                }
            }
            // Added even when empty so mSections stays index-parallel with mDeps.
            mSections.add(tempData);
        }
    }

    @Override
    public int getSectionCount() {
        return mDeps.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return mSections.get(section).size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return StickyHeaderViewHolder.Companion.newInstance(parent);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkin_out_item_w_time, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, final int section) {
        // Header
        final StickyHeaderViewHolder holder = (StickyHeaderViewHolder) viewholder;
        // The header text is the name of the first Section in that entry.
        String dept = mDeps.get(section).get(0).getSectionName();

        holder.bind(viewholder.itemView.getContext(), dept, null, null);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewholder, final int section,
                                     final int position) {
        // Items
        final MyItemViewHolder holder = (MyItemViewHolder) viewholder;

        final Kid kid = mSections.get(section).get(position);
        // drawable is shared, so any bind clears the ring of the last pressed row, whichever row
        // it is on.
        if (drawable != null) {
            drawable.setProgress(0);
        }
        holder.time.setTypeface(mTf, Typeface.BOLD);
        String time;
        // The mode-specific block at the end of this method may replace or hide this text.
        if (kid.getTimeToPickup() != null) {
            time = kid.getTimeToPickup();
        } else {
            time = mActivity.getString(R.string.menu_not_available);
        }
        holder.time.setText(time);

        String kidNameString;

        // Missing names show as "??" before being shortened to ELLIPSIZE_COUNT.
        kidNameString = kid.getKidName() != null ? kid.getKidName() : "??";

        holder.name.setText(TextUtilKt.ellipsize(kidNameString, ELLIPSIZE_COUNT));
        holder.name.setTypeface(mTf);
        // Red circle only for a value of 0; any other value shows green.
        if (kid.getIsCheckedIn() == 0) {
            holder.checkInOutCircle.setBackgroundResource(R.drawable.red_check_out_circle);
        } else {
            holder.checkInOutCircle.setBackgroundResource(R.drawable.green_check_in_circle);
        }
        // Thumbnails are resized to 400x400 and cropped round; kids without one get the bundled
        // blank avatar.
        if (kid.getThumbImage() != null) {
            Picasso.get()
                    .load(kid.getThumbImage())
                    .transform(new CircleTransform())
                    .resize(400, 400)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .into(holder.image);
        } else {
            Picasso.get()
                    .load(R.drawable.blank_user_small)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform())
                    .into(holder.image);
        }
        // The note icon keeps its space when hidden (INVISIBLE), while the birthday icon collapses
        // (GONE).
        if (kid.hasNote()) {
            holder.msgView.setVisibility(View.VISIBLE);
        } else {
            holder.msgView.setVisibility(View.INVISIBLE);
        }

        if (kid.isBirthDay(birthdayFormatter, now)) {
            holder.birthdayIcon.setVisibility(View.VISIBLE);
        } else {
            holder.birthdayIcon.setVisibility(View.GONE);
        }
        // The tag is the position within the section; the listener consumes nothing unless it
        // finds a non-negative Integer here.
        holder.itemView.setTag(position);
        // The listener is replaced on every bind and captures this bind's kid and section.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Set on every touch event, including moves. checkOutUi and checkInUi fall back to
                // it when the kid is found in no section.
                mOldSection = section;
                int pos;
                Object tagObject = v.getTag();
                if (tagObject instanceof Integer) {
                    pos = (int) tagObject;
                    if (pos > -1) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Records kid and section for updCircle and for the later UI
                                // update.
                                mChosenKid = kid;
                                mSection = section;
                                // The ring color shows what a long press will do: green toward
                                // check-in for a kid not checked in, red toward check-out
                                // otherwise.
                                if (kid.getIsCheckedIn() == 0) {
                                    drawable = new CircularProgressDrawable.Builder()
                                            .setRingWidth(mActivity.getResources()
                                                    .getDimensionPixelSize(R.dimen.drawable_ring_size))
                                            .setOutlineColor(mActivity.getResources()
                                                    .getColor(android.R.color.darker_gray))
                                            .setRingColor(mActivity.getResources()
                                                    .getColor(R.color.green_check_in_color))
                                            .setCenterColor(mActivity.getResources()
                                                    .getColor(android.R.color.holo_blue_dark)).create();
                                } else {
                                    drawable = new CircularProgressDrawable.Builder()
                                            .setRingWidth(mActivity.getResources()
                                                    .getDimensionPixelSize(R.dimen.drawable_ring_size))
                                            .setOutlineColor(mActivity.getResources()
                                                    .getColor(android.R.color.darker_gray))
                                            .setRingColor(mActivity.getResources()
                                                    .getColor(R.color.red_check_out_picker_color))
                                            .setCenterColor(mActivity.getResources()
                                                    .getColor(android.R.color.holo_blue_dark)).create();
                                }
                                // Each press gets a fresh ring on the pressed row; only this
                                // newest ring is advanced by updCircle.
                                holder.imageDrawable.setImageDrawable(drawable);
                                downBool = true;

                                if (mProgress == 0) {
                                    // Start just above zero so the progress loop keeps running
                                    drawable.setProgress(0.001f);
                                    mProgress = 0.001f;
                                } else {
                                    // A press during the drain continues from the current level
                                    // instead of starting over.
                                    drawable.setProgress(mProgress);
                                }

                                // Removing first keeps a single updCircle chain running, so
                                // repeated presses do not speed up the ring.
                                mCircleHandler.removeCallbacks(updCircle);
                                mCircleHandler.postDelayed(updCircle, TWENTY_MILLIS);
                                return true;
                            case MotionEvent.ACTION_UP:
                                downBool = false;
                                // A release before 0.75 counts as a tap: it opens the dialog with
                                // checkbox 0 and empties the ring, which ends updCircle on its
                                // next tick. Starting at 0.001 with 0.03 per tick, mProgress
                                // reaches 0.751 after 25 ticks, so about half a second of holding.
                                // A release at 0.75 or more without completion just lets the ring
                                // drain.
                                if (mProgress < 0.75 && !mComplete) {
                                    if (mCheckInOutListener != null) {
                                        mCheckInOutListener.setupDialog(kid, 0);
                                    }
                                    drawable.setProgress(0);
                                }
                                // Cleared here so the next press starts fresh.
                                mComplete = false;

                                return true;
                            // Cancel stops the growth without opening the dialog; the ring then
                            // drains.
                            case MotionEvent.ACTION_CANCEL:
                                downBool = false;
                                mComplete = false;
                                return true;
                            // Moves and outside touches are consumed so the press continues while
                            // the finger slides.
                            case MotionEvent.ACTION_MOVE:
                                return true;
                            case MotionEvent.ACTION_OUTSIDE:
                                return true;
                            default:
                                break;
                        }
                        // Other actions are not consumed.
                        return false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        if (mIsCheckIn) {
            if (kid.getUpdated() == 1) {
                holder.time.setVisibility(View.INVISIBLE);
                holder.halfMoon.setVisibility(View.INVISIBLE);
            } else {
                holder.time.setVisibility(View.VISIBLE);
                holder.halfMoon.setVisibility(View.VISIBLE);
            }
            if (kid.getTimeToPickup() != null) {
                holder.time.setText(kid.getTimeToPickup());
            } else {
                holder.time.setVisibility(View.INVISIBLE);
                holder.halfMoon.setVisibility(View.INVISIBLE);
                holder.time.setText("??:??");
            }
        } else {
            holder.time.setVisibility(View.INVISIBLE);
            if (kid.getUpdated() == 1) {
                holder.time.setVisibility(View.VISIBLE);
                holder.halfMoon.setVisibility(View.VISIBLE);
                if (kid.getTimeToPickup() != null) {
                    holder.time.setText(kid.getTimeToPickup());
                } else {
                    holder.time.setVisibility(View.INVISIBLE);
                    holder.halfMoon.setVisibility(View.INVISIBLE);
                    holder.time.setText("??:??");
                }
            } else {
                holder.time.setVisibility(View.INVISIBLE);
                holder.halfMoon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The header is removed before notifying so the reported section count already excludes it;
     * the kid list is dropped next to keep both lists parallel, then every section is refreshed.
     */
    private void removeSection(int section) {
        mDeps.remove(section);
        notifySectionRemoved(section);
        mSections.remove(section);
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Runs every 20 ms while the ring is above zero: it grows the ring by 0.03 while the finger is
     * held, shrinks it by 0.03 after release, and stops posting once it reaches 0.
     */
    private Runnable updCircle = new Runnable() {
        public void run() {
            // Read back from the drawable, so mProgress lags the displayed ring by one tick.
            mProgress = drawable.getProgress();

            if (mProgress < 0) {
                mProgress = 0;
            }
            if (mProgress > 0) {
                if (downBool) {
                    // The next tick is posted before the completion check; the removeCallbacks
                    // below cancels it when the ring completes.
                    mCircleHandler.postDelayed(updCircle, TWENTY_MILLIS);
                    drawable.setProgress(mProgress + 0.03f);
                    // Example: from 0.001 the value read first exceeds 1 on the 35th tick (0.001 +
                    // 34 × 0.03 = 1.021), about 0.7 s after the press, given the drawable keeps
                    // the value it is set to.
                    if (mProgress > 1) {
                        mComplete = true;
                        mInLongClick = true;

                        // A checked-in kid is checked out through the listener (null checkbox
                        // text, printOut true, checkinType 1). Any other kid has the ring emptied
                        // and is checked in through KidCheckingUseCase.
                        if (mChosenKid.getIsCheckedIn() == 1) {
                            mCheckInOutListener.logOutKid(mChosenKid, null, true, 1);
                        } else {
                            drawable.setProgress(0);
                            // Copied so the callback uses the kid pressed now, even if another
                            // press changes mChosenKid before the result arrives.
                            final Kid chosenKid = mChosenKid;
                            KidCheckingUseCase.longPressLogInKid(mActivity.getApplicationContext
                                            (),
                                    mChosenKid, new UpdatedKidCallback() {
                                        @Override

                                        public void updated(Kid kid, Action action,
                                                            com.parse.ParseException exception) {
                                            if (exception == null) {
                                                // On success the returned kid is moved in the grid.
                                                checkInUi(kid);
                                            } else {
                                                // A missing schedule falls back to the dialog for
                                                // the pressed kid; other errors show a snackbar if a
                                                // listener is set.
                                                if (exception instanceof MissingScheduleException) {
                                                    mCheckInOutListener.setupDialog(chosenKid, 0);
                                                } else {
                                                    if (null != mCheckInOutListener) {
                                                        mCheckInOutListener.showErrorSnack(exception);
                                                    }
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                        // Stops the chain and resets so the next press starts from zero.
                        mCircleHandler.removeCallbacks(updCircle);
                        mProgress = 0;
                    }
                } else {
                    // Released: the ring drains by 0.03 per tick; once the read value is 0 or
                    // below, the else branch ends the chain.
                    drawable.setProgress(mProgress - 0.03f);
                    mCircleHandler.postDelayed(updCircle, TWENTY_MILLIS);
                }
            } else {
                // At zero no tick is reposted, so the chain ends here.
                mCircleHandler.removeMessages(COUNTDOWN_STOPWATCH_MSG);
                drawable.setProgress(0);
            }
        }
    };

    /**
     * Moves a checked-out kid to its new place and refreshes the whole grid.
     */
    void checkOutUi(Kid kid) {
        // Every stored instance with the same id is replaced by kid (the break leaves only the
        // inner loop); kidSection keeps the first section where it was found.
        int kidSection = -1;
        for (int i = 0; i < mSections.size(); i++) {
            for (int j = 0; j < mSections.get(i).size(); j++) {
                if (mSections.get(i).get(j).getId().equals(kid.getId())) {
                    mSections.get(i).set(j, kid);
                    if (kidSection == -1) {
                        kidSection = i;
                    }
                    break;
                }
            }
        }
        // After the replacement this usually binds mChosenKid to kid itself. When the id is in no
        // section, mChosenKid keeps the last pressed kid, or becomes kid if none was pressed.
        setChosenKid(kid);
        if (mChosenKid != null) {
            // Removal and the empty check use the section the kid is found in, not the last
            // touched one.
            mSections.get(kidSection != -1 ? kidSection : mSection).remove(mChosenKid);
        }
        // With the id in no section, the empty check falls back to the section recorded at the
        // last touch event.
        if (kidSection == -1) {
            kidSection = mOldSection;
        }
        // An emptied section loses its header too, which shifts later section indices before the
        // kid is re-added below.
        if (getSectionItemCount(kidSection) < 1) {
            removeSection(kidSection);
        }
        // On the check-out screen the kid goes back to its department section, which is created at
        // the end if absent.
        if (!mIsCheckIn) {
            int sectionExist = -1;
            // Without a break the last matching header wins; indexOf then returns the first entry
            // equal to it.
            for (ArrayList<check_in_out.Section> sec : mDeps) {
                if (kid.getDepartment().equals(sec.get(0).getSectionName())) {
                    sectionExist = mDeps.indexOf(sec);
                }
            }
            // A new department section holds kid itself, and its updated and checked-in flags are
            // left as received.
            if (sectionExist == -1) {
                ArrayList<check_in_out.Section> tmpHeader = new ArrayList<>();
                tmpHeader.add(new check_in_out.Section(kid.getDepartment(), 0));
                ArrayList<Kid> tmpKids = new ArrayList<>();
                tmpKids.add(kid);
                mDeps.add(tmpHeader);
                mSections.add(tmpKids);
            } else {
                mSections.get(sectionExist).add(mChosenKid);
                mChosenKid.setUpdated(0);
                mChosenKid.setIsCheckedIn(0);
            }
        } else {
            // On the check-in screen a checked-out kid joins a count section (flag 1) at index 0.
            // That section is inserted when the first header is a department or no header exists;
            // for example headers [A, B] become [checked out, A, B] with the kid in section 0.
            if (mDeps.size() > 0) {
                if (mDeps.get(0).get(0).getIsCountSection() == 0) {
                    ArrayList<check_in_out.Section> tmpHeader = new ArrayList<>();
                    tmpHeader.add(new check_in_out.Section(mActivity.getString(R.string.menu_checked_out_header), 1));
                    mDeps.add(0, tmpHeader);
                    mSections.add(0, new ArrayList<Kid>());
                    mSections.get(0).add(mChosenKid);

                    mChosenKid.setUpdated(0);
                    mChosenKid.setIsCheckedIn(0);
                } else {
                    mSections.get(0).add(mChosenKid);
                    mChosenKid.setUpdated(0);
                    mChosenKid.setIsCheckedIn(0);
                }
            } else {
                ArrayList<check_in_out.Section> tmpHeader = new ArrayList<>();
                tmpHeader.add(new check_in_out.Section(mActivity.getString(R.string.menu_checked_out_header), 1));
                mDeps.add(0, tmpHeader);
                mSections.add(0, new ArrayList<Kid>());
                mSections.get(0).add(mChosenKid);
                mChosenKid.setUpdated(0);
                mChosenKid.setIsCheckedIn(0);
            }
        }
        // Copies pickup and check details from kid onto the stored instance, which matters when
        // mChosenKid is a different object from kid.
        mChosenKid.setTimeToPickup(kid.getTimeToPickup());
        mChosenKid.setPickupInfo(kid.getPickupInfo());
        mChosenKid.setWhoCheckedInOut(kid.getWhoCheckedInOut());
        mChosenKid.setCheckInOutDate(kid.getCheckInOutDate());
        mChosenKid.setPickupWho(kid.getPickupWho());
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Mirrors checkOutUi with the modes swapped. The check-in screen returns the kid to its
     * department section with checked-in 1 and updated 0, while the check-out screen puts it in
     * the "checked in" count section at index 0 with updated 1. whoCheckedInOut is not copied
     * here.
     */
    void checkInUi(Kid kid) {
        int kidSection = -1;
        for (int i = 0; i < mSections.size(); i++) {
            for (int j = 0; j < mSections.get(i).size(); j++) {
                if (mSections.get(i).get(j).getId().equals(kid.getId())) {
                    mSections.get(i).set(j, kid);
                    if (kidSection == -1) {
                        kidSection = i;
                    }
                    break;
                }
            }
        }
        setChosenKid(kid);
        if (mChosenKid != null) {
            // Same fallback as in checkOutUi: the last pressed section is used when the id is
            // found nowhere.
            mSections.get(kidSection != -1 ? kidSection : mSection).remove(mChosenKid);
        }
        if (kidSection == -1) {
            kidSection = mOldSection;
        }
        if (getSectionItemCount(kidSection) < 1) {
            removeSection(kidSection);
        }
        if (mIsCheckIn) {
            int sectionExist = -1;
            for (ArrayList<check_in_out.Section> sec : mDeps) {
                if (kid.getDepartment().equals(sec.get(0).getSectionName())) {
                    sectionExist = mDeps.indexOf(sec);
                }
            }
            if (sectionExist == -1) {
                ArrayList<check_in_out.Section> tmpHeader = new ArrayList<>();
                tmpHeader.add(new check_in_out.Section(kid.getDepartment(), 0));
                ArrayList<Kid> tmpKids = new ArrayList<>();
                tmpKids.add(kid);
                mDeps.add(tmpHeader);
                mSections.add(tmpKids);
            } else {

                mSections.get(sectionExist).add(mChosenKid);
                mChosenKid.setUpdated(0);
                mChosenKid.setIsCheckedIn(1);
            }
        } else {
            if (mDeps.size() > 0) {

                if (mDeps.get(0).get(0).getIsCountSection() == 0) {
                    ArrayList<check_in_out.Section> tmpHeader = new ArrayList<>();
                    tmpHeader.add(new check_in_out.Section(mActivity.getString(R.string.menu_checked_in_header), 1));
                    mDeps.add(0, tmpHeader);
                    mSections.add(0, new ArrayList<Kid>());
                    mSections.get(0).add(mChosenKid);
                    // updated 1 is what lets the check-out screen's binding show the pickup time
                    // for this kid.
                    mChosenKid.setUpdated(1);
                    mChosenKid.setIsCheckedIn(1);
                } else {
                    mSections.get(0).add(mChosenKid);
                    mChosenKid.setUpdated(1);
                    mChosenKid.setIsCheckedIn(1);
                }
            } else {
                ArrayList<check_in_out.Section> tmpHeader = new ArrayList<>();
                tmpHeader.add(new check_in_out.Section(mActivity.getString(R.string.menu_checked_in_header), 1));
                mDeps.add(0, tmpHeader);
                mSections.add(0, new ArrayList<Kid>());
                mSections.get(0).add(mChosenKid);
                mChosenKid.setUpdated(1);
                mChosenKid.setIsCheckedIn(1);
            }
        }
        mChosenKid.setTimeToPickup(kid.getTimeToPickup());
        mChosenKid.setPickupInfo(kid.getPickupInfo());
        mChosenKid.setCheckInOutDate(kid.getCheckInOutDate());
        mChosenKid.setPickupWho(kid.getPickupWho());
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Replaces the kid in place in every section holding its id and notifies just those items;
     * unlike checkInUi and checkOutUi, it moves nothing.
     */
    void changeKidUi(Kid kid) {
        for (int i = 0; i < mSections.size(); i++) {
            for (int j = 0; j < mSections.get(i).size(); j++) {
                if (mSections.get(i).get(j).getId().equals(kid.getId())) {
                    mSections.get(i).set(j, kid);
                    notifySectionItemChanged(i, j);
                    break;
                }
            }
        }
    }

    /**
     * The labeled break stops at the first match across all sections, so with duplicate ids the
     * earliest section wins; Objects.equals also lets a null id match a null id.
     */
    private void setChosenKid(Kid kid) {
        String id = kid.getId();
        Loop:
        for (List<Kid> kids : mSections) {
            for (Kid k : kids) {
                if (Objects.equals(id, k.getId())) {
                    this.mChosenKid = k;
                    break Loop;
                }
            }
        }
        // Only fills an empty mChosenKid; an existing one is kept when the id matches nothing.
        if (this.mChosenKid == null) {
            this.mChosenKid = kid;
        }
    }

    /**
     * Must be set before a long press completes, since updCircle calls logOutKid and setupDialog
     * without a null check.
     */
    void setCheckInOutListener(CheckInOutListener listener) {
        mCheckInOutListener = listener;
    }

    /**
     * Callbacks the adapter raises: setupDialog for taps and missing schedules, logOutKid for a
     * completed long press on a checked-in kid, and showErrorSnack for other check-in failures.
     */
    interface CheckInOutListener {
        void logOutKid(Kid kid, String checkboxText, boolean printOut, int checkinType);

        void setupDialog(Kid kid, int defaultCheckbox);

        void displayCheckInDialog(Kid kid, boolean checkBoxEnabled, int checkbox);

        void showErrorSnack(com.parse.ParseException exception);
    }

    /**
     * Looks up the header label and its layout by id once per header view.
     */
    private class MyHeaderViewHolder extends HeaderViewHolder {
        TextView text;
        RelativeLayout base;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.events_header_label);
            base = (RelativeLayout) itemView.findViewById(R.id.sticky_header_rel_lay);
        }
    }


    /**
     * Holds the row's views, looked up once when the row is created so that binding only updates
     * them.
     */
    private class MyItemViewHolder extends ItemViewHolder {
        TextView name;
        TextView time;
        View halfMoon;
        ImageView image;
        View checkInOutCircle;
        ImageView imageDrawable;
        ImageView msgView;
        ImageView birthdayIcon;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.checkin_out_item_time_label);
            // halfMoon is always shown and hidden together with the time label.
            halfMoon = itemView.findViewById(R.id.checkin_out_half_circle);
            name = (TextView) itemView.findViewById(R.id.checkin_out_item_label);
            image = (ImageView) itemView.findViewById(R.id.checkin_out_item_image_circle);
            checkInOutCircle = itemView.findViewById(R.id.checkin_out_item_red_circle);
            imageDrawable = (ImageView) itemView.findViewById(R.id.iv_drawable);
            msgView = (ImageView) itemView.findViewById(R.id.checkin_out_item_msg_image_view);
            birthdayIcon = (ImageView) itemView.findViewById(R.id.checkin_birthday_icon);

        }
    }
}
