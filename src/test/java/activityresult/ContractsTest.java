/*
 * Checks two activity-result contracts under Robolectric: a multiple-permissions contract through
 * its request intent, its answer without a launch and its parsing of a returned intent, and a
 * contract that passes an Intent through unchanged. Grants are set on the application's shadow, so
 * getSynchronousResult sees them without any dialog.
 */
package activityresult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final Application context = RuntimeEnvironment.getApplication();
    private final RequestMultiplePermissions permissions = new RequestMultiplePermissions();

    /** The request intent, the answer without a launch, and the parsed result. */
    @Test
    public void requestMultiplePermissions() {
        // LOCATION appears twice: the request intent keeps the array as given, duplicate included,
        // while the synchronous answer below has one key per name.
        String[] names = {LOCATION, CAMERA, LOCATION};
        Intent request = permissions.createIntent(context, names);
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        assertArrayEquals(names, request.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS"));

        shadowOf(context).grantPermissions(CAMERA, LOCATION);
        Map granted = (Map) permissions.getSynchronousResult(context, names).getValue();
        // Comparing as a list checks key order too: keys follow first appearance in the request,
        // LOCATION then CAMERA, and the repeat adds no entry.
        assertEquals(List.of(LOCATION, CAMERA), new ArrayList<>(granted.keySet()));
        assertEquals(Boolean.TRUE, granted.get(LOCATION));

        // A returned intent pairs names with grant codes by index: CAMERA with PERMISSION_GRANTED
        // and LOCATION with PERMISSION_DENIED, giving true and false.
        Intent result = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{CAMERA, LOCATION})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Map.of(CAMERA, true, LOCATION, false), permissions.parseResult(Activity.RESULT_OK, result));
    }

    @Test
    public void emptyRequestAnswersAtOnceAndADenialLaunches() {
        // Nothing requested means an empty map at once.
        assertTrue(((Map) permissions.getSynchronousResult(context, new String[0]).getValue()).isEmpty());
        shadowOf(context).grantPermissions(CAMERA);
        shadowOf(context).denyPermissions(LOCATION);
        // One denied permission is enough to need the launch, signalled by a null synchronous
        // result even though CAMERA is granted.
        assertNull(permissions.getSynchronousResult(context, new String[]{CAMERA, LOCATION}));
    }

    @Test
    public void otherResultCodesAndMissingDataGiveAnEmptyMap() {
        // The data is otherwise valid (grant code 0 is PERMISSION_GRANTED), so the first check
        // shows that RESULT_CANCELED alone empties the result.
        Intent result = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", new String[]{CAMERA})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0});
        assertTrue(permissions.parseResult(Activity.RESULT_CANCELED, result).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, null).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, new Intent()).isEmpty());
    }

    /** The Intent goes out as given and the result comes back wrapped. */
    @Test
    public void passthroughIntentContract() {
        PassthroughIntentContract contract = new PassthroughIntentContract();
        Intent intent = new Intent(Intent.ACTION_PICK);
        // assertSame, not assertEquals: the very Intent given comes back, and later the very data
        // Intent inside the ActivityResult.
        assertSame(intent, contract.createIntent(context, intent));
        Intent data = new Intent();
        ActivityResult result = contract.parseResult(Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertSame(data, result.getData());
    }
}
