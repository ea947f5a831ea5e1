/*
 * On init, builds a vertical pair of views: a SeekBar drawn over a line image, and below it a row
 * with one square image per step. It keeps the squares lit to match the bar, so positions below
 * the progress show squ and the rest show squ_un. Progress changes and touch release go to the one
 * listener set with setListener. Constructors only keep the context, and no child views exist
 * until init runs; setListener must come before init, because every progress change calls the
 * listener.
 */
package egi.volume.booster.volumebooster.seekbar_point_bellow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import egi.volume.booster.volumebooster.modder.ModUtils;

import java.util.ArrayList;

public class SeekbarWithPoint extends LinearLayout{

    /**
     * One square per step; square i is lit when the progress exceeds i.
     */
    private ArrayList<ImageView> arrPointMedia;
    private LinearLayout linearLayout;
    private Context mContext;
    private SeekBar seekBar;
    /**
     * Only read and written by getMax and setMax; init sets the SeekBar's own max, not this field.
     */
    private int max;


    private CommucationSeekBarWithPoint commucationSeekBarWithPoint;

    public SeekbarWithPoint(Context context) {
        super(context);
        mContext = context;
    }

    public SeekbarWithPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SeekbarWithPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
    FrameLayout frameLayout;
    @SuppressLint("WrongConstant")
    public void init(int max){
        setOrientation(LinearLayout.VERTICAL);
        // The square row below takes weight 1 of this sum of 2; the frame holding the bar is added
        // without a weight.
        setWeightSum(2);

        seekBar = new SeekBar(mContext);
        seekBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        seekBar.setMax(max);
        seekBar.setProgressDrawable(mContext.getResources().getDrawable(ModUtils.getIdDrawable(mContext, "seekbar_progress")));
        seekBar.setThumb(mContext.getResources().getDrawable(ModUtils.getIdDrawable(mContext, "mode_2")));

        linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams paramsLinearPoint = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paramsLinearPoint.weight = 1;
        paramsLinearPoint.gravity = Gravity.LEFT;
        paramsLinearPoint.leftMargin = 20;
        linearLayout.setLayoutParams(paramsLinearPoint);

        arrPointMedia = new ArrayList<>();
        // With max 15 this creates 15 squares, all unlit until the first progress change; a max of
        // 0 leaves the row empty.
        for(int i=0; i<max; i++){
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(ModUtils.getIdDrawable(mContext, "squ_un"));
            LinearLayout.LayoutParams paramsImage =  new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            paramsImage.gravity = Gravity.RIGHT;
            imageView.setLayoutParams(paramsImage);
            arrPointMedia.add(imageView);
        }
        for(int i=0; i<arrPointMedia.size(); i++){
            linearLayout.addView(arrPointMedia.get(i));
        }

        seekBar.setOnSeekBarChangeListener(new PointSeekListener());
        frameLayout = new FrameLayout(mContext);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(ModUtils.getIdDrawable(mContext,"line"));
        FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        paramsImage.leftMargin = 10;
        paramsImage.rightMargin = 10;
        imageView.setLayoutParams(paramsImage);
        // Index 0 for the line and 1 for the bar puts the bar on top, so its thumb is drawn over
        // the line.
        frameLayout.addView(imageView, 0);
        frameLayout.addView(seekBar, 1);
        // The frame is added first, so the bar sits above the square row.
        addView(frameLayout);
        addView(linearLayout);
    }

     class PointSeekListener implements SeekBar.OnSeekBarChangeListener {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
             // Lights squares 0 to progress-1 and clears the rest; with 7 squares and progress 3,
             // squares 0-2 become squ and 3-6 become squ_un. This runs for a programmatic
             // setProgress as well as for drags, since fromUser is not checked.
             for(int i=0; i<progress; i++){
                 arrPointMedia.get(i).setImageResource(ModUtils.getIdDrawable(mContext, "squ"));
             }
             for(int i=progress; i<arrPointMedia.size(); i++){
                 arrPointMedia.get(i).setImageResource(ModUtils.getIdDrawable(mContext, "squ_un"));
             }
             commucationSeekBarWithPoint.onProgressChanged(progress);
         }


         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
             // Only the release is forwarded, so a listener that writes the volume here does it
             // once per drag rather than once per step.
             commucationSeekBarWithPoint.onStopTrackingTouch(seekBar);

         }
     }

    /**
     * Needs init first, because the SeekBar is created there.
     */
    public void setProgress(int progress){
        seekBar.setProgress(progress);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public interface CommucationSeekBarWithPoint{
        void onProgressChanged(int progress);
        void onStopTrackingTouch(SeekBar seekBar);
    }

    public void setListener(CommucationSeekBarWithPoint commucationSeekBarWithPoint){
        this.commucationSeekBarWithPoint = commucationSeekBarWithPoint;
    }

}
