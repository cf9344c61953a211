/*
 * Handles the end of a Graph request batch that unlikes an object, updating the like controller's
 * state and logging the result.
 */
package app.map;

import com.facebook.GraphRequestBatch;

import android.os.Bundle;

public class LikeControlCallback implements GraphRequestBatch.Callback {
    public final LikeController owner;
    public final Bundle arguments;
    public final LikeController.LikeRequest request;

    public LikeControlCallback(LikeController controller, LikeController.LikeRequest likeRequest, Bundle bundle) {
        this.owner = controller;
        this.request = likeRequest;
        this.arguments = bundle;
    }

    @Override
    public void onBatchCompleted(GraphRequestBatch batch) {
        // Cleared on both the error and the success path.
        this.owner.requestInFlight = false;
        if(this.request.error != null) {
            LikeController.reportFailure(this.owner, true);
            return;
        }
        // On success the object is no longer liked on the server, so the stored unlike token is
        // dropped.
        this.owner.unlikeToken = null;
        this.owner.likedOnServer = false;
        this.owner.getLogger().logEvent("fb_like_control_did_unlike", null, this.arguments);
        // If the object is locally liked again, isObjectLiked is true and differs from
        // likedOnServer (now false), so the like is published. If publishLikeChange returns false,
        // the local state flips back, here to not liked.
        if(this.owner.isObjectLiked != this.owner.likedOnServer && !this.owner.publishLikeChange(this.owner.isObjectLiked, this.arguments)) {
            this.owner.updateLikeState(!this.owner.isObjectLiked);
        }
    }
}
