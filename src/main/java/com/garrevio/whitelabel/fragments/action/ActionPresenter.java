package com.garrevio.whitelabel.fragments.action;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.fragments.deeplink.DeepLinkRequest;
import com.garrevio.whitelabel.fragments.storereview.StoreReviewDialog;

import rx.functions.Action1;

/**
 * Runs the action the screen was launched for: a link becomes a DeepLinkRequest for the handler,
 * and the REVIEW_STORE_ID extra opens the store review, answered to the activity.
 */
public class ActionPresenter {

    public static final String EXTRA_REVIEW_STORE_ID = "REVIEW_STORE_ID";
    static final int PERMISSION_REQUEST = 4101;

    private final BaseActivity activity;
    private final Action1<DeepLinkRequest> deepLinkHandler;
    private Action1<Boolean> permissionAction;

    public ActionPresenter(BaseActivity activity, Action1<DeepLinkRequest> deepLinkHandler) {
        this.activity = activity;
        this.deepLinkHandler = deepLinkHandler;
    }

    public void start() {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        DeepLinkRequest request = DeepLinkRequest.from(intent.getData());
        if (request != null) {
            deepLinkHandler.call(request);
        }
        int reviewStoreId = intent.getIntExtra(EXTRA_REVIEW_STORE_ID, DeepLinkRequest.NO_STORE);
        if (reviewStoreId != DeepLinkRequest.NO_STORE) {
            StoreReviewDialog.newInstance(reviewStoreId)
                    .show(activity.getSupportFragmentManager(), StoreReviewDialog.class.getSimpleName());
        }
    }

    /**
     * Asks for a permission on behalf of an action. The answer, granted or not, goes to onResult
     * through onPermissionsResult.
     */
    public void requestPermission(String permission, Action1<Boolean> onResult) {
        permissionAction = onResult;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST);
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || permissionAction == null) {
            return;
        }
        Action1<Boolean> action = permissionAction;
        permissionAction = null;
        action.call(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
