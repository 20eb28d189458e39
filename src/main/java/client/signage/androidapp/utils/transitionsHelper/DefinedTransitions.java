/*
 * Builds and starts paired Android property animations that swap one view for another inside a
 * frame. Most methods animate prevView out and newView in at the same moment, storing the two
 * started animators in animation_out and animation_in. The views and the frame width and height
 * come from the setters and are read when each method builds its holders, so they need to be set
 * before a transition is called. Motion uses translationX, translationY or x, opacity uses alpha
 * and tilt uses rotation. The shared static holders put offsets and, in some methods, alpha left
 * by an earlier transition back to neutral values.
 */
package client.signage.androidapp.utils.transitionsHelper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public abstract class DefinedTransitions {


    /**
     * Default length in milliseconds for most transitions. The OnOtherView and Rotation methods
     * run the outgoing view for this plus 1000, so with 1500 the old view keeps animating for 2500
     * ms while the new one settles at 1500 ms. Being static, a change affects every instance.
     */
    static Integer AnimationTransitionDuration=1500;
    /**
     * Animator for newView from the most recent call; each transition replaces it without
     * cancelling the one it held before.
     */
    public ObjectAnimator animation_in;
    /**
     * Animator for prevView from the most recent call; animationNull sets it to null when prevView
     * is null, while animationFade leaves the old value in that case.
     */
    public ObjectAnimator animation_out;

    /**
     * The reset holders are static and shared by every animator built here. The translation ones
     * hold their property at 0, and the alpha one holds it at 1, for the whole run. They are
     * listed before the moving holder on the same property, and the later holder in the list is
     * the value left on the view each frame.
     */
    public static PropertyValuesHolder resetPVHTranslateX=PropertyValuesHolder
            .ofFloat("translationX", 0,0);
    public static PropertyValuesHolder resetPVHTranslateY=PropertyValuesHolder
            .ofFloat("translationY", 0,0);
    public static PropertyValuesHolder resetPVH_ALPHA=PropertyValuesHolder
            .ofFloat("alpha", 1,1);

    /**
     * Horizontal travel distance for the slides. A float field starts at 0, so until the setter is
     * called every horizontal slide moves nowhere.
     */
    private float frameLayoutXAxisWidth;
    /**
     * Vertical travel distance for the slides, also 0 until its setter is called.
     */
    private float frameLayoutYAxisHeight;
    /**
     * The outgoing and incoming views; only animationNull and animationFade check them for null
     * before animating.
     */
    private View prevView,newView;

    /**
     * Slides only newView up into place from one height below, e.g. translationY 1080 to 0 for a
     * height of 1080. Alpha is forced to 1 and translationX held at 0. prevView is not animated
     * and animation_out keeps its earlier value.
     */
    public void tester(){

        PropertyValuesHolder slideInFromBottom =PropertyValuesHolder
                .ofFloat("translationY", getFrameLayoutYAxisHeight(), 0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,slideInFromBottom)
                .setDuration(AnimationTransitionDuration);
        animation_in.start();
    }
    /**
     * Switches views with no motion: zero-length animators pin translationX and translationY of
     * both views at 0, and newView is made visible. Alpha and rotation are not touched, so a view
     * faded or tilted by an earlier transition keeps that state. When newView is null,
     * animation_in keeps its earlier value.
     */
    public void animationNull(){

        if(prevView!=null) {
            PropertyValuesHolder holdTranslationY = PropertyValuesHolder
                    .ofFloat("translationY", 0, 0);
            animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView, resetPVHTranslateX, resetPVHTranslateY, holdTranslationY)
                    .setDuration(0);

            if(newView!=null){
                // The only place in the class that changes visibility; the slide and fade methods
                // assume both views are already shown.
                newView.setVisibility(View.VISIBLE);
            }
            if(animation_out!=null){

                animation_out.start();
            }
        }else {
            animation_out=null;
        }

        if(newView!=null){
            PropertyValuesHolder holdTranslationY =PropertyValuesHolder
                    .ofFloat("translationY", 0,0);
            animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,holdTranslationY)
                    .setDuration(0);
            animation_in.start();
        }

    }

    /**
     * prevView drops from 0 to +height while newView falls in from -height to 0, so both move down
     * together. Both animators share the same duration and default interpolator, so at every frame
     * their offsets differ by exactly the height.
     */
    public  void animationSlideToBottom(){
        PropertyValuesHolder slideOutBottom =PropertyValuesHolder
                .ofFloat("translationY", 0,getFrameLayoutYAxisHeight());
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,slideOutBottom)
                .setDuration(AnimationTransitionDuration);
        animation_out.start();

        PropertyValuesHolder slideInBottom =PropertyValuesHolder
                .ofFloat("translationY", -getFrameLayoutYAxisHeight(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,slideInBottom)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();
    }
    /**
     * Mirror of animationSlideToBottom: prevView rises to -height while newView comes up from
     * +height, both moving upward with a constant gap of one height.
     */
    public  void animationSlideToTop(){
        PropertyValuesHolder slideOutTop =PropertyValuesHolder
                .ofFloat("translationY", 0,-getFrameLayoutYAxisHeight());
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,slideOutTop)
                .setDuration(AnimationTransitionDuration);
        animation_out.start();


        PropertyValuesHolder slideInTop =PropertyValuesHolder
                .ofFloat("translationY", getFrameLayoutYAxisHeight(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,slideInTop)
                .setDuration(AnimationTransitionDuration);
        animation_in.start();
    }
    /**
     * Cross-fades over a fixed 1000 ms, independent of AnimationTransitionDuration, and each side
     * runs only if its view is non-null. The fade holder comes after resetPVH_ALPHA, so alpha
     * follows 1 to 0 on prevView and 0 to 1 on newView instead of staying at 1.
     */
    public  void animationFade(){
        if(prevView!=null) {
            PropertyValuesHolder preViewFadeOut =PropertyValuesHolder.ofFloat("alpha", 1,0);
            animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView, resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY, preViewFadeOut)
                    .setDuration(1000);
            animation_out.start();
        }
        if(newView!=null) {
            PropertyValuesHolder newViewFadeIn =PropertyValuesHolder.ofFloat("alpha", 0,1);
            animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,newViewFadeIn)
                    .setDuration(1000);

            animation_in.start();
        }
    }
    /**
     * prevView moves from 0 to +width while newView enters from -width, so both travel rightward
     * by one width in step.
     */
    public void animationSlideToRight(){
        //-----HORIZAONTAL SLIDE--->
        //slide prevView to right

        //---OUT
        PropertyValuesHolder preViewXAxis =PropertyValuesHolder.ofFloat("translationX", 0, getFrameLayoutXAxisWidth());
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,preViewXAxis)
                .setDuration(AnimationTransitionDuration);
        animation_out.start();
        //---IN
        PropertyValuesHolder newViewXAxis =PropertyValuesHolder.ofFloat("translationX", -getFrameLayoutXAxisWidth(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,newViewXAxis)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();
    }
    /**
     * prevView leaves toward -width while newView enters from +width.
     */
    public void animationSlideToLeft(){
        //-----HORIZAONTAL SLIDE--->
        //slide prevView to left

        //---OUT
        PropertyValuesHolder preViewXAxis =PropertyValuesHolder.ofFloat("translationX", 0, -getFrameLayoutXAxisWidth());
        PropertyValuesHolder preViewY =PropertyValuesHolder.ofFloat("translationX", 0, -getFrameLayoutYAxisHeight());
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,preViewY,preViewXAxis)
                .setDuration(AnimationTransitionDuration);

        animation_out.start();
        //---IN
        PropertyValuesHolder newViewXAxis =PropertyValuesHolder.ofFloat("translationX", getFrameLayoutXAxisWidth(),0);
        // Rotation holder from 0 to 0 keeps newView untilted, clearing any angle left by a Rotate
        // transition.
        PropertyValuesHolder newViewWaveIn =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVH_ALPHA,resetPVHTranslateX,resetPVHTranslateY,newViewWaveIn,newViewXAxis)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();
    }


    /**
     * Uses the x property for the horizontal part. x is the view's position in its parent, so
     * these holders set an absolute position rather than an offset, and as later holders they
     * override resetPVHTranslateX. Only half the width is covered sideways, e.g. width 1920 gives
     * x from 0 to -960, while a full height is covered vertically. No alpha holder is listed, so
     * each view keeps whatever alpha it already had.
     */
    public void animationBottomRightToTopLeft(){


        PropertyValuesHolder out_X =PropertyValuesHolder.ofFloat("x", 0,-(getFrameLayoutXAxisWidth()/2));
        PropertyValuesHolder out_Y =PropertyValuesHolder.ofFloat("translationY", 0,-getFrameLayoutYAxisHeight());
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_X,out_Y)
                .setDuration(AnimationTransitionDuration);
        animation_out.start();


        //----IN----
        PropertyValuesHolder in_X =PropertyValuesHolder.ofFloat("x", (getFrameLayoutXAxisWidth()/2),0);
        PropertyValuesHolder in_Y =PropertyValuesHolder.ofFloat("translationY", getFrameLayoutYAxisHeight(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_X,in_Y)
                .setDuration(AnimationTransitionDuration);
        animation_in.start();
    }
    /**
     * Mirror of animationBottomRightToTopLeft: prevView ends at x = +width/2 and one height down,
     * while newView starts at x = -width/2 and one height above.
     */
    public void animationTopLeftToBottomRight(){
        //-----OUT----
        PropertyValuesHolder out_X =PropertyValuesHolder.ofFloat("x", 0,(getFrameLayoutXAxisWidth()/2));
        PropertyValuesHolder out_Y =PropertyValuesHolder.ofFloat("translationY", 0,getFrameLayoutYAxisHeight());
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_X,out_Y)
                .setDuration(AnimationTransitionDuration);
        animation_out.start();


        //----IN---
        PropertyValuesHolder in_X =PropertyValuesHolder.ofFloat("x", -(getFrameLayoutXAxisWidth()/2),0);
        PropertyValuesHolder in_Y =PropertyValuesHolder.ofFloat("translationY", -getFrameLayoutYAxisHeight(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_X,in_Y)
                .setDuration(AnimationTransitionDuration);
        animation_in.start();
    }
    /**
     * prevView heads down and left, ending at x = -width/2 and +height; newView starts at x =
     * +width/2 and -height. As in the other diagonals, alpha is left as it was.
     */
    public void animationTopRightToBottomLeft(){
        //----- OUT----
        PropertyValuesHolder out_X =PropertyValuesHolder.ofFloat("x", 0,-(getFrameLayoutXAxisWidth()/2));
        PropertyValuesHolder out_Y =PropertyValuesHolder.ofFloat("translationY", 0,getFrameLayoutYAxisHeight());
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_X,out_Y)
                .setDuration(AnimationTransitionDuration);
        animation_out.start();




        //-------IN----
        PropertyValuesHolder in_X =PropertyValuesHolder.ofFloat("x",(getFrameLayoutXAxisWidth()/2),0);
        PropertyValuesHolder in_Y =PropertyValuesHolder.ofFloat("translationY", -getFrameLayoutYAxisHeight(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_X,in_Y)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();
    }
    /**
     * prevView heads up and right, ending at x = +width/2 and -height; newView starts at x =
     * -width/2 and +height.
     */
    public void animationBottomLeftToTopRight(){
        //---OUT----
        PropertyValuesHolder out_X =PropertyValuesHolder.ofFloat("x", 0,(getFrameLayoutXAxisWidth()/2));
        PropertyValuesHolder out_Y =PropertyValuesHolder.ofFloat("translationY", 0,-getFrameLayoutYAxisHeight());
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_X,out_Y)
                .setDuration(AnimationTransitionDuration);
        animation_out.start();


       //----IN----

        PropertyValuesHolder in_X =PropertyValuesHolder.ofFloat("x",-(getFrameLayoutXAxisWidth()/2),0);
        PropertyValuesHolder in_Y =PropertyValuesHolder.ofFloat("translationY", getFrameLayoutYAxisHeight(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_X,in_Y)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();
    }
    /**
     * prevView slides up by one height over the longer out duration while newView drops in from
     * one height above over the shorter one, so the new view is in place while the old one is
     * still moving. Neither view's alpha is set here.
     */
    public void animationInFromTopOnOtherView(){
                PropertyValuesHolder out_InfrontTop =PropertyValuesHolder
                .ofFloat("translationY", 0,-getFrameLayoutYAxisHeight());
        // Holding rotation at 0 on both views clears tilt left on them by an earlier Rotate
        // transition.
        PropertyValuesHolder out_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_InfrontTop,out_Rotation)
                .setDuration(AnimationTransitionDuration+1000);
        animation_out.start();


         PropertyValuesHolder in_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        PropertyValuesHolder in_InfrontTop =PropertyValuesHolder.ofFloat("translationY", -getFrameLayoutYAxisHeight(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_Rotation,in_InfrontTop)
                .setDuration(AnimationTransitionDuration);
        animation_in.start();


    }
    /**
     * prevView stays in place and fades from 1 to 0 over the longer out duration, while newView
     * rises from one height below to cover it.
     */
    public void animationInFromBottomOnOtherView(){
        PropertyValuesHolder out_Alpha =PropertyValuesHolder
                .ofFloat("alpha", 1,0);
        PropertyValuesHolder out_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_Alpha,out_Rotation)
                .setDuration(AnimationTransitionDuration+1000);
        animation_out.start();


        // Forces newView opaque for the whole run, undoing a fade it may have received when it was
        // last the outgoing view.
        PropertyValuesHolder in_ALPHA =PropertyValuesHolder.ofFloat("alpha", 1,1);
        PropertyValuesHolder in_fromBottom =PropertyValuesHolder.ofFloat("translationY", getFrameLayoutYAxisHeight(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_ALPHA,in_fromBottom)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();

    }
    /**
     * Same fade-out for prevView as animationInFromBottomOnOtherView, while newView slides in
     * sideways from +width at full alpha.
     */
    public void animationInFromRightOnOtherView(){
        PropertyValuesHolder out_Alpha =PropertyValuesHolder
                .ofFloat("alpha", 1,0);
        PropertyValuesHolder out_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_Alpha,out_Rotation)
                .setDuration(AnimationTransitionDuration+1000);
        animation_out.start();

        PropertyValuesHolder in_ALPHA =PropertyValuesHolder.ofFloat("alpha", 1,1);
        PropertyValuesHolder in_fromRight =PropertyValuesHolder.ofFloat("translationX", getFrameLayoutXAxisWidth(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_ALPHA,in_fromRight)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();

    }
    /**
     * Same as animationInFromRightOnOtherView, but newView enters from -width.
     */
    public void animationInFromLeftOnOtherView(){
        PropertyValuesHolder out_Alpha =PropertyValuesHolder
                .ofFloat("alpha", 1,0);
        PropertyValuesHolder out_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_Alpha,out_Rotation)
                .setDuration(AnimationTransitionDuration+1000);
        animation_out.start();



        PropertyValuesHolder in_ALPHA =PropertyValuesHolder.ofFloat("alpha", 1,1);
        PropertyValuesHolder in_fromLeft =PropertyValuesHolder.ofFloat("translationX", -getFrameLayoutXAxisWidth(),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_ALPHA,in_fromLeft)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();

    }



    /**
     * prevView only fades out. newView rises from below while turning from 35 degrees
     * counterclockwise back to upright.
     */
    public void animationBottomToTopRotation(){
        PropertyValuesHolder out_Alpha =PropertyValuesHolder
                .ofFloat("alpha", 1,0);
        PropertyValuesHolder out_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_Alpha,out_Rotation)
                .setDuration(AnimationTransitionDuration+1000);
        animation_out.start();


        PropertyValuesHolder in_ALPHA =PropertyValuesHolder.ofFloat("alpha", 1,1);
        PropertyValuesHolder in_Rotation =PropertyValuesHolder.ofFloat("rotation", -35,0);
        // Starting a third of a height beyond the plain slides, e.g. 1080 + 360 = 1440 for a
        // height of 1080, puts newView further out before it travels in.
        PropertyValuesHolder in_fromBottom =PropertyValuesHolder.ofFloat("translationY", getFrameLayoutYAxisHeight()+(getFrameLayoutYAxisHeight()/3),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_ALPHA,in_Rotation,in_fromBottom)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();

    }

    /**
     * Like animationBottomToTopRotation, but newView starts above at -(height + height/3), e.g.
     * -1440 for a height of 1080, with the same -35 degree tilt.
     */
    public void animationTopToBottomRotation(){
        PropertyValuesHolder out_Alpha =PropertyValuesHolder
                .ofFloat("alpha", 1,0);
        PropertyValuesHolder out_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_Alpha,out_Rotation)
                .setDuration(AnimationTransitionDuration+1000);
        animation_out.start();


        PropertyValuesHolder in_ALPHA =PropertyValuesHolder.ofFloat("alpha", 1,1);
        PropertyValuesHolder in_Rotation =PropertyValuesHolder.ofFloat("rotation", -35,0);
        PropertyValuesHolder in_fromTop =PropertyValuesHolder.ofFloat("translationY", -(getFrameLayoutYAxisHeight()+(getFrameLayoutYAxisHeight()/3)),0);

        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_ALPHA,in_Rotation,in_fromTop)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();

    }

    /**
     * newView comes in from -(width + width/3), e.g. -2560 for a width of 1920, turning from -35
     * degrees to 0 while prevView fades out.
     */
    public void animationLeftToRightRotate(){
        PropertyValuesHolder out_Alpha =PropertyValuesHolder
                .ofFloat("alpha", 1,0);
        PropertyValuesHolder out_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_Alpha,out_Rotation)
                .setDuration(AnimationTransitionDuration+1000);
        animation_out.start();


        PropertyValuesHolder in_ALPHA =PropertyValuesHolder.ofFloat("alpha", 1,1);
        PropertyValuesHolder in_Rotation =PropertyValuesHolder.ofFloat("rotation", -35,0);
        PropertyValuesHolder in_FromLeft =PropertyValuesHolder.ofFloat("translationX", -(getFrameLayoutXAxisWidth()+(getFrameLayoutXAxisWidth()/3)),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_ALPHA,in_FromLeft,in_Rotation)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();

    }
    /**
     * Mirror of animationLeftToRightRotate: newView starts at +(width + width/3), e.g. 2560 for a
     * width of 1920. The out holders are listed in a different order, but they drive different
     * properties, so the result matches the other methods.
     */
    public void animationRightToLeftRotate(){
        PropertyValuesHolder out_Alpha =PropertyValuesHolder
                .ofFloat("alpha", 1,0);
        PropertyValuesHolder out_Rotation =PropertyValuesHolder.ofFloat("rotation", 0,0);
        animation_out = ObjectAnimator.ofPropertyValuesHolder(prevView,resetPVHTranslateX,resetPVHTranslateY,out_Rotation,out_Alpha)
                .setDuration(AnimationTransitionDuration+1000);
        animation_out.start();

        PropertyValuesHolder in_ALPHA =PropertyValuesHolder.ofFloat("alpha", 1,1);
        PropertyValuesHolder in_Rotation =PropertyValuesHolder.ofFloat("rotation", -35,0);
        PropertyValuesHolder in_FromRight =PropertyValuesHolder.ofFloat("translationX", (getFrameLayoutXAxisWidth()+(getFrameLayoutXAxisWidth()/3)),0);
        animation_in = ObjectAnimator.ofPropertyValuesHolder(newView,resetPVHTranslateX,resetPVHTranslateY,in_ALPHA,in_FromRight,in_Rotation)
                .setDuration(AnimationTransitionDuration);

        animation_in.start();

    }



    /**
     * Read by the slide methods when they build holders, so a change affects only transitions
     * started afterwards.
     */
    public void setFrameLayoutXAxisWidth(float frameLayoutXAxisWidth) {
        this.frameLayoutXAxisWidth = frameLayoutXAxisWidth;
    }
    public void setFrameLayoutYAxisHeight(float frameLayoutYAxisHeight) {
        this.frameLayoutYAxisHeight = frameLayoutYAxisHeight;
    }

    public float getFrameLayoutXAxisWidth() {
        return frameLayoutXAxisWidth;
    }

    public float getFrameLayoutYAxisHeight() {
        return frameLayoutYAxisHeight;
    }


    public View getPrevView() {
        return prevView;
    }

    /**
     * Stored by reference. A transition animates whichever views are set when it is called, and
     * nothing here swaps prevView and newView afterwards, so the caller sets both before each
     * switch.
     */
    public void setPrevView(View prevView) {
        this.prevView = prevView;
    }

    public View getNewView() {
        return newView;
    }

    public void setNewView(View newView) {
        this.newView = newView;
    }
}
