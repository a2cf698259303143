/*
 * Base activity that adds a one-time initialization hook, resource and connectivity helpers, and a
 * one-request-at-a-time runtime permission flow on top of CMSMasterActivity. A caller starts the
 * flow with checkPermision, which stores the permission, request code, messages and optional
 * listener in fields. The system answer arrives in onRequestPermissionsResult, which may show a
 * dialog that either asks again or opens the app's settings screen; onActivityResult checks the
 * permission again on return from settings. Each outcome reaches subclasses through
 * onRequestedPermission or onDeniedPermission and, when one was given, the IPermissionInterface
 * listener. Every checkPermision call overwrites the stored fields, so only the latest request is
 * tracked.
 */
package com.torrotro;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

import com.ads.CMSMasterActivity;
import com.start.aplication.template.R;

public class MasterActivity extends CMSMasterActivity {
    /**
     * Set in onCreate and cleared once the hook has run, so onFirstInit fires a single time per
     * activity instance.
     */
    boolean firstInit;

    /**
     * Empty hook for subclasses, called from the first onWindowFocusChanged after onCreate,
     * whether focus was gained or lost.
     */
    protected void onFirstInit() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstInit = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A recreated instance runs onCreate again, so the hook also runs again for that new
        // instance.
        if (firstInit) {
            onFirstInit();
            firstInit = false;
        }
    }

    RelativeLayout adView;


    /**
     * Looks up a drawable by resource name in this app's package; getIdentifier returns 0 when no
     * drawable has that name, so callers should check before using the id.
     */
    public int getRes(String imgname) {
        return getResources().getIdentifier(imgname, "drawable", getPackageName());
    }

    /**
     * True only when there is an active network and it reports itself connected; with no active
     * network the null check short-circuits to false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }


    /**
     * Request state shared by checkPermision and the result callbacks; the stored code is what
     * ties an incoming callback back to this request.
     */
    private int permissionCode;
    private String message;
    private String permission;
    private String message2;
    IPermissionInterface instance;

    /**
     * Short form with no listener; it clears any listener left from an earlier call so that one is
     * not notified about this request.
     */
    public void checkPermision(String permission, int code, String message) {
        this.instance = null;
        this.permission = permission;
        this.permissionCode = code;
        this.message = message;
        // An empty message falls back to the storage permission text; a null message throws here,
        // since equals is called on it.
        if (this.message.equals(""))
            this.message = getString(R.string.permission_storage);
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        // When the permission is already held, the subclass hook runs at once and no system prompt
        // appears.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        else
            onRequestedPermission(permission, permissionCode);
    }

    /**
     * Full form: message1 is shown when the user can still be asked again, message2 when the user
     * has to go to settings, and the listener, if non-null, hears the outcome.
     */
    public void checkPermision(String permission, int code, String message1, String message2, IPermissionInterface instance) {
        this.instance = instance;
        this.permission = permission;
        this.permissionCode = code;
        this.message = message1;
        this.message2 = message2;
        if (this.message.equals(""))
            this.message = getString(R.string.permission_storage);
        if (this.message2.equals(""))
            this.message2 = getString(R.string.permission_storage_save_settings);
        int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
        else {
            onRequestedPermission(permission, permissionCode);
            if(instance!=null)
                instance.permissionAllowed();
        }
    }


    /**
     * Subclass hook for a granted permission; it receives the stored permission and code, not the
     * raw callback values.
     */
    protected void onRequestedPermission(String permission2, int permissionCode2) {
    }

    /**
     * Subclass hook for a final denial, reached from the dialog's negative button or after
     * returning from settings without the permission.
     */
    protected void onDeniedPermission(String permission2, int permissionCode2) {
    }

    /**
     * Only the first grant result is read, matching the single-permission array that
     * checkPermision requests; other request codes and an empty result array are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == permissionCode) {
                    onRequestedPermission(permission, permissionCode);
                    if(instance!=null)
                        instance.permissionAllowed();
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (requestCode == permissionCode) {
                    // True after a plain denial and false once the user asked not to be prompted
                    // again, so this chooses between asking again and sending the user to
                    // settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permission)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(message);
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Repeats the system request with the same code, so the answer
                                // comes back through this method again.
                                ActivityCompat.requestPermissions(MasterActivity.this, new String[]
                                        {permission}, permissionCode);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDeniedPermission(permission, permissionCode);
                                if(instance!=null)
                                    instance.permissionDenied();
                            }
                        });
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission_denied));
                        builder.setMessage(message2);
                        builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details page in system settings, passing the
                                // stored code so onActivityResult can recognise the return.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, permissionCode);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDeniedPermission(permission, permissionCode);
                                if(instance!=null)
                                    instance.permissionDenied();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * The permission is checked again directly instead of reading resultCode or data; results with
     * any other request code are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == permissionCode) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onRequestedPermission(permission, permissionCode);
                if(instance!=null)
                    instance.permissionAllowed();
            } else {
                onDeniedPermission(permission, permissionCode);
                if(instance!=null)
                    instance.permissionDenied();
            }
        }
    }

    /**
     * Listener given to the five-argument checkPermision, told whether the permission ended up
     * granted or denied.
     */
    public interface IPermissionInterface {
        void permissionAllowed();

        void permissionDenied();
    }
}
