/*
 * Binds one card per app in a RecyclerView, each with left and right volume sliders and white fill
 * bars, an app icon and name, and a switch that splits the two channels. Each row's data is read
 * from DBManager by position. Slider moves write back through saveLeft and saveRight, and the
 * switch writes through saveLR. When the switch is off, the right slider follows the left one and
 * the card is shown at 70% of its full height. Toggling the switch animates the card height and
 * fades the right panel in or out.
 */
package com.jalnetro.volumecontroller.Adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.volumecontroller.ContentProvider.DBManager;
import com.jalnetro.volumecontroller.Entity.AppDetail;
import com.jalnetro.volumecontroller.Helper.PackageHelper;
import com.jalnetro.volumecontroller.R;

public class MusicAppAdapter extends RecyclerView.Adapter<MusicAppAdapter.VH> {
    public String TAG = "列表适配器2";
    Context context;
    int count;
    public DBManager dbManager;
    /**
     * Shared across rows: setComponent overwrites it on every bind, so it holds the most recently
     * bound row, and the switch listener updates its flag.
     */
    AppDetail appDetail;
    /**
     * Card heights in pixels: full height when left and right are split, and 70% of it when they
     * are joined.
     */
    float originalHeight;
    final int smallHeight;
    /**
     * Bottom margin in pixels that the size animations treat as the resting gap under the card.
     */
    final int marginBottom;
    /**
     * Pixel width that a slider value of 100 maps to; fill widths scale linearly from it.
     */
    float volumeBarWidth;
    int cornerRadius;

    public MusicAppAdapter(int count, Context context) {
        this.context = context;
        this.count = count;
        this.dbManager = new DBManager(context);
        originalHeight = Dp2Px(context, 256.61F);
        smallHeight = (int) (originalHeight * 0.7F);
        Log.i("高度", " " + originalHeight);
        volumeBarWidth = Dp2Px(context, 293F);
        cornerRadius = Dp2Px(context, 13F);
        marginBottom = Dp2Px(context, 25.41f);
    }
    /**
     * Converts pixels to dp by dividing by screen density and rounding to the nearest value; for
     * example, 100 px at density 2.75 gives 36.36 + 0.5, which truncates to 36.
     */
    public int Px2Dp(Context context, float px) {

        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (px / scale + 0.5f);

    }


    /**
     * Converts dp to whole pixels, rounding by adding 0.5 before truncating; for example, 25.41 dp
     * at density 2 gives 50.82 + 0.5, which truncates to 51.
     */
    public int Dp2Px(Context context, float dp) {

        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dp * scale + 0.5f);

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylerview_item, parent, false);
        return new VH(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MusicAppAdapter.VH holder, int position) {
        // Order matters: setComponent sets slider progress before any listener exists, so loading
        // a row does not write its volumes back to the database.
        setComponent(holder, position);
        setSeekBarLogic(holder, position);
        setSwitchLogic(holder, position);
    }

    private void setComponent(VH holder, int position) {
        // Holders are never recycled, so each keeps the listeners and layout sizes set for its own
        // position.
        holder.setIsRecyclable(false);
        appDetail = dbManager.getAppDetail(position);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The icon is a drawable in this app's resources named after the package with dots turned
        // into underscores; for example, com.example.player becomes com_example_player.
        holder.appIconIv.setImageResource(context.getResources().getIdentifier(appDetail.getAppPackageName().replace(".", "_"), "drawable", applicationInfo.packageName));
        holder.appNameTv.setText(PackageHelper.getAppName(appDetail.getAppPackageName(), context));

        Log.i("消失前", position + appDetail.getAppPackageName());
        // The placeholder entry and any app ranked past the not-activated index get a hidden card.
        if (appDetail.getAppPackageName().equals("not_actived") || appDetail.getRank() > dbManager.getNotActivedIndex()) {

            holder.AppConslayout.setVisibility(View.GONE);
            Log.i("消失", position + appDetail.getAppPackageName());
        }

        // The detail string holds a numeric code: 0, 1 or 2 picks one of three labels, any other
        // number leaves the text as laid out, and a non-numeric value throws
        // NumberFormatException.
        switch (Integer.parseInt(appDetail.getAppDetail())) {
            case 0:
                holder.appDetailTv.setText(context.getResources().getString(R.string.pause_to_effect));
                break;
            case 1:
                holder.appDetailTv.setText(context.getResources().getString(R.string.play_next_to_effect));
                break;
            case 2:
                holder.appDetailTv.setText(context.getResources().getString(R.string.immediately_effect));
                break;
        }


        holder.leftSeekBar.setProgress(appDetail.getAppLeftVolume());
        holder.rightSeekBar.setProgress(appDetail.getAppRightVolume());
        Log.i("透明", position + "   " + appDetail.getAppRightVolume() / 100F * (volumeBarWidth));
        // Fill width scales with a volume from 0 to 100. For example, at density 2 the bar is 586
        // px wide, so volume 50 gives a 293 px fill. Volume 0 also makes the fill transparent.
        setViewWidth(holder.LProcessCons, appDetail.getAppLeftVolume() / 100F * (volumeBarWidth));
        setViewWidth(holder.RProcessCons, appDetail.getAppRightVolume() / 100F * (volumeBarWidth));
        Log.i("音量条", " " + holder.AppConslayout.getWidth());
        //背景色
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        // The colour string holds two colours separated by a comma, each parsed by
        // Color.parseColor; a string without a comma throws ArrayIndexOutOfBoundsException. The
        // gradient runs from top-left to bottom-right.
        int[] colors = {Color.parseColor(dbManager.getAppDetail(position).getAppBgColor().split(",")[0]), Color.parseColor(dbManager.getAppDetail(position).getAppBgColor().split(",")[1])};
        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bg.setColors(colors);
        bg.setOrientation(GradientDrawable.Orientation.TL_BR);
        holder.AppConslayout.setBackground(bg);
        // Both fill bars get rounded white backgrounds with the card's corner radius.
        GradientDrawable firstLongDashed = new GradientDrawable();
        firstLongDashed.setCornerRadius(cornerRadius);
        firstLongDashed.setSize(50, 100);
        firstLongDashed.setColor(Color.parseColor("#FFFFFF"));
        holder.LProcessCons.setBackground(firstLongDashed);
        GradientDrawable secondLongDashed = new GradientDrawable();
        secondLongDashed.setCornerRadius(cornerRadius);
        secondLongDashed.setSize(50, 100);
        secondLongDashed.setColor(Color.parseColor("#FFFFFF"));
        holder.RProcessCons.setBackground(secondLongDashed);
    }

    private void setSeekBarLogic(VH holder, int position) {

        holder.leftSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, whether it comes from the user or from setProgress, dims
                // the fill and resizes it to match.
                holder.LProcessCons.setAlpha(0.27f);
                Log.i("调节SeekBar", "左边" + progress);
                ViewGroup.LayoutParams lp = holder.LProcessCons.getLayoutParams();
                lp.width = (int) (volumeBarWidth / 100F * progress);
                holder.LProcessCons.setLayoutParams(lp);
                // At zero the fill is made fully transparent as well as zero wide.
                if (lp.width == 0) holder.LProcessCons.setAlpha(0);
                // With the split switch off, the right slider copies the left. That setProgress
                // fires the right listener, which saves the right volume too, so both channels
                // stay equal in the database.
                if (!dbManager.getAppDetail(position).getTurnOnLRControl()) {
                    holder.rightSeekBar.setProgress(progress);
                }
                // Saved on every progress change, not only when tracking stops.
                dbManager.saveLeft(position, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        holder.rightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                holder.RProcessCons.setAlpha(0.27f);
                Log.i("调节SeekBar   ", position + " 右边  " + progress);
                ViewGroup.LayoutParams lp = holder.RProcessCons.getLayoutParams();
                lp.width = (int) (volumeBarWidth / 100F * progress);
                holder.RProcessCons.setLayoutParams(lp);
                if (lp.width == 0) holder.RProcessCons.setAlpha(0);
                // Like the left side, the right volume is saved on every change.
                dbManager.saveRight(position, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setSwitchLogic(VH holder, int position) {
        // The switch and card height are set from the stored flag before the listener is attached,
        // so this initial setChecked causes no save or animation.
        boolean turnOnLRControl = dbManager.getAppDetail(position).getTurnOnLRControl();
        holder.LRswitch.setChecked(turnOnLRControl);
        //加载时候，如果switch是开着的状态，则显示右边的音量条，调节高度为原始高度
        if (turnOnLRControl) {
            holder.RProcessCons.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.AppConslayout.getLayoutParams();
            layoutParams.height = (int) originalHeight;
            holder.AppConslayout.setLayoutParams(layoutParams);
        } else {
            // Joined channels: the right fill is hidden but still laid out, and the card is set to
            // 70% height without animating.
            holder.RProcessCons.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.AppConslayout.getLayoutParams();
            layoutParams.height = smallHeight;
            holder.AppConslayout.setLayoutParams(layoutParams);
        }
        holder.LRswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //只有用户点击得到的行为才是有效的用户行为
                if (buttonView.isPressed()) {
                    // The flag is saved before the animation starts, so the database reflects the
                    // new state at once.
                    dbManager.saveLR(position, isChecked);
                    if (isChecked) {
                        turnOnLRControl(holder);//打开左右分开调节动画
                    } else {
                        turnOffLRControl(holder);//关闭左右分开调节动画
                    }
                    appDetail.setTurnOnLRControl(isChecked);
                }

            }
        });
    }

    /**
     * Splits the channels: fades in the right panel and grows the card from 70% to full height.
     */
    private void turnOnLRControl(VH holder) {
        holder.RProcessCons.setVisibility(View.VISIBLE);
        Log.i("动画", "打开动画");
        fadeIn(holder.rightCons);
        // With a single value the animator runs from 0 to 0.3; adding 0.7 takes the card from 70%
        // to 100% of originalHeight. The anticipate-overshoot interpolator dips below 0 and passes
        // 0.3 before settling, so the height briefly goes past both ends.
        ValueAnimator expandAnimator = ValueAnimator.ofFloat(0.3f);
        expandAnimator.setDuration(350);
        expandAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        ViewGroup.LayoutParams layoutParams = holder.AppConslayout.getLayoutParams();
        // Margin params are needed to move the bottom margin, so layout params of another type are
        // wrapped in new margin params.
        ViewGroup.MarginLayoutParams marginParams = (layoutParams instanceof ViewGroup.MarginLayoutParams ?
                (ViewGroup.MarginLayoutParams) layoutParams : new ViewGroup.MarginLayoutParams(layoutParams));
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();//得到百分比
                //高度变化时，marginBottom随高度动态变化
                marginParams.height = (int) (originalHeight * (percent + 0.7));
                // When the overshoot takes the height past full, the bottom margin shrinks by the
                // same amount, keeping height plus margin at originalHeight + marginBottom. For
                // example, 10 px over full leaves marginBottom - 10, so the space the card takes
                // stays fixed.
                if (marginParams.height >= originalHeight) {
                    marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, (int) (marginBottom - marginParams.height + originalHeight));

                }
                // Likewise, when the anticipation drops the height under smallHeight, the margin
                // grows by the shortfall, so the total stays smallHeight + marginBottom. Between
                // the two bounds the margin keeps its last value.
                if (marginParams.height <= smallHeight) {
                    marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, (int) (marginBottom - marginParams.height + smallHeight));

                }
                Log.i("动画", "" + marginParams.height + "   " + smallHeight + "    " + (marginParams.height + marginParams.bottomMargin) + "    " + (smallHeight + marginBottom));
                holder.AppConslayout.setLayoutParams(marginParams);

            }
        });
        expandAnimator.start();
        // This listener is added after start, but the animation runs on later frames, so the end
        // callback is still delivered.
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                holder.RProcessCons.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Joins the channels: fades out the right panel, shrinks the card and, when done, copies the
     * left volume to the right.
     */
    private void turnOffLRControl(VH holder) {
        Log.i("动画", "关闭动画");
        fadeOut(holder.rightCons);
        ValueAnimator collapseAnimator = ValueAnimator.ofFloat(0.3f);
        collapseAnimator.setDuration(350);
        collapseAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        ViewGroup.LayoutParams layoutParams = holder.AppConslayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = (layoutParams instanceof ViewGroup.MarginLayoutParams ?
                (ViewGroup.MarginLayoutParams) layoutParams : new ViewGroup.MarginLayoutParams(layoutParams));
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();//得到百分比
                // Over the 0 to 0.3 run this sets the height from originalHeight down to 70% of
                // it.
                layoutParams.height = (int) (originalHeight * (1 - percent));
                if (marginParams.height >= originalHeight) {
                    marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, (int) (marginBottom - marginParams.height + originalHeight));

                }
                if (marginParams.height <= smallHeight) {
                    marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, (int) (marginBottom - marginParams.height + smallHeight));

                }
                Log.i("动画", "" + marginParams.height + "   " + smallHeight + "    " + (marginParams.height + marginParams.bottomMargin) + "    " + (smallHeight + marginBottom));
                holder.AppConslayout.setLayoutParams(marginParams);
            }
        });
        collapseAnimator.start();
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                holder.RProcessCons.setVisibility(View.INVISIBLE);
                // Copying the left progress fires the right listener, which saves the right
                // volume, so both channels are stored equal once joined.
                holder.rightSeekBar.setProgress(holder.leftSeekBar.getProgress());
            }
        });
    }

    /**
     * Shrinks a view to 80% about its centre while fading from its current alpha to transparent.
     * fillAfter keeps the faded frame drawn after the 350 ms run, though the view's own alpha
     * property is unchanged.
     */
    public void fadeOut(View v) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AnticipateOvershootInterpolator());

        animationSet.setFillAfter(true);
        animationSet.setDuration(350);
        AlphaAnimation alpha = new AlphaAnimation(v.getAlpha(), 0.0f);
        //缩放动画
        ScaleAnimation scale = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        v.startAnimation(animationSet);
    }

    /**
     * The reverse of fadeOut. It fades from transparent to fully opaque and scales from 80% back to
     * full size.
     */
    public void fadeIn(View v) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(350);
        // The overshoot interpolator lets the scale pass full size briefly before settling. The
        // fade always starts from 0, whatever the view's current alpha.
        animationSet.setInterpolator(new OvershootInterpolator());
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        //缩放动画
        ScaleAnimation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        v.startAnimation(animationSet);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * Looks up each view once when the row is created; the final fields are then used by every
     * bind step and animation.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final ImageView appIconIv;
        public final TextView appNameTv;
        public final TextView appDetailTv;
        public final SeekBar leftSeekBar;
        public final SeekBar rightSeekBar;
        public final Switch LRswitch;
        public final ConstraintLayout AppConslayout;
        public final ConstraintLayout leftCons;
        public final ConstraintLayout rightCons;
        public final ConstraintLayout LProcessCons;
        public final ConstraintLayout RProcessCons;

        public VH(@NonNull View itemView) {
            super(itemView);
            appIconIv = itemView.findViewById(R.id.appIconIv);
            appNameTv = itemView.findViewById(R.id.appNameTv);
            appDetailTv = itemView.findViewById(R.id.appDetailTv);
            leftSeekBar = itemView.findViewById(R.id.leftSeekBar);
            rightSeekBar = itemView.findViewById(R.id.rightSeekBar);
            LRswitch = itemView.findViewById(R.id.LRswitch);
            AppConslayout = itemView.findViewById(R.id.AppConslayout);
            leftCons = itemView.findViewById(R.id.leftCons);
            rightCons = itemView.findViewById(R.id.rightCons);
            LProcessCons = itemView.findViewById(R.id.LProcessCons);
            RProcessCons = itemView.findViewById(R.id.RProcessCons);
        }
    }

    /**
     * Sets a view's height in pixels, truncating a float value; for example, 180.9 becomes 180.
     */
    public void setViewHeight(View view, float value) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) value;
        view.setLayoutParams(layoutParams);
    }

    public void setViewHeight(View view, int value) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = value;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets a fill width from a pixel value. A zero width also makes the view transparent, while a
     * non-zero width leaves alpha as it is, so the seek bar listeners are what restore visibility.
     */
    public void setViewWidth(View view, float value) {
        if (value == 0) {
            view.setAlpha(0);
            Log.i("透明", "执行了" + view.getAlpha());
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) value;
        view.setLayoutParams(layoutParams);
    }

    /**
     * The integer overload sets the width only and never touches alpha.
     */
    public void setViewWidth(View view, int value) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = value;
        view.setLayoutParams(layoutParams);
    }
}
