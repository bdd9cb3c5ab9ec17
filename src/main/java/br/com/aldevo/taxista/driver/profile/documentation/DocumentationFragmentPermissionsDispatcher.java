/*
 * Puts DocumentationFragment.openCamera behind the camera runtime permission. openCameraWithCheck
 * opens the camera at once when the permission is held; otherwise it stores a pending request
 * carrying the camera code and asks the system. The fragment must pass its permission result to
 * onRequestPermissionsResult, which runs the pending request on grant and drops it on denial.
 */
package br.com.aldevo.taxista.driver.profile.documentation;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class DocumentationFragmentPermissionsDispatcher {
  private static final int REQUEST_OPENCAMERA = 0;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * One static slot shared by every fragment instance, so a second request before the result
   * arrives replaces the first.
   */
  private static GrantableRequest PENDING_OPENCAMERA;

  private DocumentationFragmentPermissionsDispatcher() {
  }

  static void openCameraWithCheck(DocumentationFragment target, int cameraCode) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_OPENCAMERA)) {
      target.openCamera(cameraCode);
    } else {
      PENDING_OPENCAMERA = new OpenCameraPermissionRequest(target, cameraCode);
      target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(DocumentationFragment target, int requestCode,
      int[] grantResults) {
    // Result codes other than REQUEST_OPENCAMERA are ignored and leave any pending request in
    // place.
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_OPENCAMERA != null) {
            PENDING_OPENCAMERA.grant();
            PENDING_OPENCAMERA = null;
          }
        } else {
          PENDING_OPENCAMERA = null;
        }
        break;
      default:
        break;
    }
  }

  private static final class OpenCameraPermissionRequest implements GrantableRequest {
    private final WeakReference<DocumentationFragment> weakTarget;

    private final int cameraCode;

    private OpenCameraPermissionRequest(DocumentationFragment target, int cameraCode) {
      // A weak reference keeps the pending request from holding a destroyed fragment alive; grant
      // and proceed do nothing once it has been collected.
      this.weakTarget = new WeakReference<DocumentationFragment>(target);
      this.cameraCode = cameraCode;
    }

    @Override
    public void proceed() {
      DocumentationFragment target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      DocumentationFragment target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.openCamera(cameraCode);
    }
  }
}
