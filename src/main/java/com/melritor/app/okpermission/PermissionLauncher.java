/*
 * Requests Android runtime permissions through chained setup calls: with sets the activity,
 * granted and denied set the callbacks, then request runs the flow. request first filters out
 * permissions already held. If none are missing, it goes straight to onResult with an empty list,
 * so only the granted callback runs. Otherwise it shows a dialog of names and rationales. Cancel
 * reports every missing permission as denied. Confirm attaches a RequestFragment with no view,
 * which asks the system and passes back the denied list when the answer arrives. with must be
 * called before request, because activity is used without a null check.
 */
package com.melritor.app.okpermission;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请运行时权限：已全部授予时直接回调 granted；否则先弹框说明每项权限的用途，
 * 确定后向系统申请，全部通过回调 granted，有被拒绝的回调 denied（被拒绝的权限列表）。
 */
public class PermissionLauncher {

    public interface GrantedCallback {
        void onGranted();
    }

    public interface DeniedCallback {
        void onDenied(List<String> deniedList);
    }

    private static final String TAG = "okpermission";
    /**
     * Passed to requestPermissions. The fragment's result handler does not compare it, so any
     * result it receives is treated as this request's.
     */
    private static final int REQUEST_CODE = 0x0f0f;

    private FragmentActivity activity;
    private GrantedCallback grantedCallback;
    private DeniedCallback deniedCallback;

    public PermissionLauncher with(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionLauncher granted(GrantedCallback callback) {
        grantedCallback = callback;
        return this;
    }

    public PermissionLauncher denied(DeniedCallback callback) {
        deniedCallback = callback;
        return this;
    }

    /**
     * @param permissions 要申请的权限
     * @param names       说明框中显示的权限名称
     * @param rationales  说明框中显示的用途，与 names 一一对应
     */
    public void request(String[] permissions, String[] names, String[] rationales) {
        // The dialog listeners capture this list, so the same list is what cancel reports and what
        // confirm requests.
        final List<String> lacking = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        // Every permission is already held, so onResult runs with an empty list and the dialog is
        // skipped.
        if (lacking.isEmpty()) {
            onResult(lacking);
            return;
        }
        View root = LayoutInflater.from(activity).inflate(R.layout.request_permission_rationale, null);
        ViewGroup items = (ViewGroup) root.findViewById(R.id.rational_root);
        // Rows follow names. A missing rationale shows empty text, and extra rationales are
        // ignored; for example, with two names and one rationale, the second row's rationale is
        // blank.
        for (int i = 0; i < names.length; i++) {
            View item = LayoutInflater.from(activity).inflate(R.layout.request_permission_rationale_item, items, false);
            ((TextView) item.findViewById(R.id.permission_name)).setText(names[i]);
            ((TextView) item.findViewById(R.id.permission_rational)).setText(i < rationales.length ? rationales[i] : "");
            items.addView(item);
        }
        // setCancelable(false) stops back presses and outside touches from closing the dialog.
        // That way one of the two buttons always ends the flow and reaches onResult.
        new AlertDialog.Builder(activity)
                .setView(root)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(lacking);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestFragment fragment = new RequestFragment();
                        fragment.launcher = PermissionLauncher.this;
                        fragment.requested = lacking;
                        // commitNow attaches the fragment at once, so it is already added when
                        // requestPermissions is called on it on the next line.
                        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
                        fragment.requestPermissions(lacking.toArray(new String[0]), REQUEST_CODE);
                    }
                })
                .show();
    }

    private void onResult(List<String> deniedList) {
        // An empty list means nothing is missing, so the granted callback runs. A callback that
        // was never set is skipped without error.
        if (deniedList.isEmpty()) {
            if (grantedCallback != null) {
                grantedCallback.onGranted();
            }
        } else if (deniedCallback != null) {
            deniedCallback.onDenied(deniedList);
        }
    }

    /** 不显示界面的 Fragment，只用来接收系统的申请结果 */
    public static class RequestFragment extends Fragment {
        /**
         * Set by the confirm listener before the fragment is added. If these are null, the result
         * handler below treats an empty result as nothing denied and calls no launcher.
         */
        PermissionLauncher launcher;
        List<String> requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            // Android delivers empty arrays when the permission interaction is interrupted. This
            // case counts everything that was requested as denied.
            if (permissions.length == 0 && requested != null) {
                denied.addAll(requested);
            }
            // grantResults lines up with permissions by index. Each entry that is not
            // PERMISSION_GRANTED goes into the denied list.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // The fragment removes itself once it has the answer. commitAllowingStateLoss avoids
            // an exception if the activity's state is already saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (launcher != null) {
                launcher.onResult(denied);
            }
        }
    }
}
