/*
 * Runs RecyclerView item animations in two phases. animateRemove, animateAdd and animateMove only
 * queue holders. runPendingAnimations then starts every queued removal, move and addition, moving
 * each holder into the matching running list. Subclasses supply the add and remove animations,
 * which must end by taking the holder off its running list and dispatching its finish, as the
 * Default listeners do. Moves are animated here by sliding the translation back to zero. When all
 * six lists are empty, dispatchFinishedWhenDone reports that all animations are done; endAnimation
 * and endAnimations drain the same lists for one holder or for all.
 */
package com.quatelin.livemodule.liveshow.bubble.anim;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose subclasses only give the add and remove animations. Moves slide the item
 * back from its old place, changes are not animated.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Holders queued but not yet started; runPendingAnimations empties these.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();

    /**
     * Holders whose animation has started and not finished; isRunning is true while any of these
     * or the pending lists is non-empty.
     */
    private final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    protected Interpolator interpolator;

    private static class MoveInfo {
        RecyclerView.ViewHolder holder;
        /**
         * The from coordinates already include the translation the view had when the move was
         * requested.
         */
        int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    public BaseItemAnimator() {
        super();
        // With change animations off, SimpleItemAnimator lets RecyclerView reuse the same holder
        // for an updated item, so animateChange mostly gets oldHolder == newHolder and treats it
        // as a move.
        setSupportsChangeAnimations(false);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Starts the add animation of a holder prepared by preAnimateAddImpl; its listener must call
     * dispatchAddFinished.
     */
    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * Starts the remove animation; its listener must call dispatchRemoveFinished.
     */
    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * Puts an added holder in its start state before the animation runs.
     */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    /**
     * Puts a view back in its resting state, so a recycled holder keeps no alpha, scale,
     * translation or rotation from an earlier animation; the pivot returns to the centre.
     */
    private void clear(View v) {
        v.setAlpha(1);
        v.setScaleX(1);
        v.setScaleY(1);
        v.setTranslationX(0);
        v.setTranslationY(0);
        v.setRotation(0);
        v.setRotationX(0);
        v.setRotationY(0);
        v.setPivotY(v.getMeasuredHeight() / 2);
        v.setPivotX(v.getMeasuredWidth() / 2);
        // The view's animator is shared by every animation on that view, so an interpolator or
        // start delay set by a subclass would otherwise carry over to the next one.
        ViewCompat.animate(v).setInterpolator(null).setStartDelay(0);
    }

    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();
        if (!removalsPending && !movesPending && !additionsPending) {
            return;
        }
        // Removals, moves and additions all start in this same pass, with no delay between the
        // groups.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            removeAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();

        for (MoveInfo moveInfo : pendingMoves) {
            animateMoveImpl(moveInfo);
        }
        pendingMoves.clear();

        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            addAnimations.add(holder);
            animateAddImpl(holder);
        }
        pendingAdditions.clear();
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Finishing anything still pending or running on the holder first keeps it from sitting in
        // two lists at once.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // The view is reset before preAnimateAddImpl, so the subclass sets its start state on a
        // clean view.
        clear(holder.itemView);
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // Adding the current translation starts the move from where the view is drawn now, not
        // from its old layout slot, so an interrupted move carries on from its present spot.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // Nothing to animate: the move is reported finished at once, and false tells RecyclerView
        // that no runPendingAnimations call is needed for it.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view is laid out at its new place but shifted back by the delta, so it looks
        // unmoved. Example: fromX 80 and toX 200 give deltaX 120 and translationX -120, so the
        // view is drawn at 80 until animateMoveImpl slides the translation to 0.
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    private void animateMoveImpl(MoveInfo moveInfo) {
        final RecyclerView.ViewHolder holder = moveInfo.holder;
        moveAnimations.add(holder);
        ViewCompat.animate(holder.itemView).translationX(0).translationY(0)
                .setDuration(getMoveDuration())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // Clearing the listener keeps it from firing on a later animation of the
                        // same view.
                        ViewCompat.animate(view).setListener(null);
                        moveAnimations.remove(holder);
                        dispatchMoveFinished(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        if (oldHolder == newHolder) {
            // a reused holder only moves
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        // Changes are shown at once, both holders finish here.
        if (oldHolder != null) {
            endAnimation(oldHolder);
            dispatchChangeFinished(oldHolder, true);
        }
        if (newHolder != null) {
            endAnimation(newHolder);
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling first lets the running animation's own listener clean up before the lists
        // below are checked.
        ViewCompat.animate(view).cancel();
        // Walking backwards lets remove(i) drop every matching entry without skipping the next
        // one.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == holder) {
                view.setTranslationX(0);
                view.setTranslationY(0);
                dispatchMoveFinished(holder);
                pendingMoves.remove(i);
            }
        }
        if (pendingRemovals.remove(holder)) {
            clear(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        // A running animation that was cancelled above ends through its listener; these catch
        // the holders whose listener did not run.
        if (removeAnimations.remove(holder)) {
            clear(view);
            dispatchRemoveFinished(holder);
        }
        if (addAnimations.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        if (moveAnimations.remove(holder)) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdditions.isEmpty() || !pendingRemovals.isEmpty() || !pendingMoves.isEmpty()
                || !addAnimations.isEmpty() || !removeAnimations.isEmpty() || !moveAnimations.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        // Pending work that never started is finished directly; moves lose their translation and
        // additions are reset.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = pendingMoves.remove(i);
            item.holder.itemView.setTranslationX(0);
            item.holder.itemView.setTranslationY(0);
            dispatchMoveFinished(item.holder);
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            dispatchRemoveFinished(pendingRemovals.remove(i));
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdditions.remove(i);
            clear(holder.itemView);
            dispatchAddFinished(holder);
        }
        // If nothing had started, the dispatches above are all that is needed.
        if (!isRunning()) {
            return;
        }
        // Cancelling runs the listeners that take each holder off its running list; completion of
        // all animations is then reported.
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(addAnimations);
        dispatchAnimationsFinished();
    }

    private void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            ViewCompat.animate(viewHolders.get(i).itemView).cancel();
        }
    }

    /**
     * An empty ViewPropertyAnimatorListener, so the listeners below override only the callbacks
     * they need.
     */
    private static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /**
     * Listener for subclasses to attach in animateAddImpl; as an inner class it reaches this
     * animator's running list and dispatch methods.
     */
    public class DefaultAddVpaListener extends VpaListenerAdapter {

        RecyclerView.ViewHolder viewHolder;

        public DefaultAddVpaListener(final RecyclerView.ViewHolder holder) {
            viewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(viewHolder);
        }

        @Override
        public void onAnimationCancel(View view) {
            // The finish is dispatched in onAnimationEnd, not here.
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            ViewCompat.animate(view).setListener(null);
            // The finish is dispatched only while the holder is still in the running list, so a
            // holder already finished by endAnimation is not dispatched twice.
            if (addAnimations.remove(viewHolder)) {
                dispatchAddFinished(viewHolder);
                dispatchFinishedWhenDone();
            }
        }
    }

    /**
     * Remove counterpart of DefaultAddVpaListener, to attach in animateRemoveImpl.
     */
    public class DefaultRemoveVpaListener extends VpaListenerAdapter {

        RecyclerView.ViewHolder viewHolder;

        public DefaultRemoveVpaListener(final RecyclerView.ViewHolder holder) {
            viewHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(viewHolder);
        }

        @Override
        public void onAnimationCancel(View view) {
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            ViewCompat.animate(view).setListener(null);
            // Same guard as in the add listener: only a holder still listed as running is finished
            // here.
            if (removeAnimations.remove(viewHolder)) {
                dispatchRemoveFinished(viewHolder);
                dispatchFinishedWhenDone();
            }
        }
    }
}
