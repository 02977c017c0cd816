/*
 * Requests several runtime permissions at once. createIntent packs the names into a request intent
 * through the companion. getSynchronousResult skips launching when every requested permission is
 * already held. parseResult turns the returned extras into a map from permission name to granted
 * flag.
 */
package activityresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public final class RequestMultiplePermissions extends ActivityResultContract {
  public static final Companion companion = new Companion();

  @Override
  public Intent createIntent(Context context, Object input) {
    return buildIntent(context, (String[]) input);
  }

  public Intent buildIntent(Context context, String[] input) {
    return companion.createIntent(input);
  }

  @Override
  public ParsedResult getSynchronousResult(Context context, Object input) {
    return checkPermissions(context, (String[]) input);
  }

  /**
   * An empty array gives an empty map at once. Otherwise every name must pass checkSelfPermission.
   * Only then is a map of every name to TRUE built, and the LinkedHashMap keeps input order.
   * Duplicate names collapse to one key.
   */
  public ParsedResult checkPermissions(Context context, String[] input) {
    if (input.length == 0) {
      return new ParsedResult(MapsKt.emptyMap());
    }

    for (String permission : input) {
      // If any permission is not granted, null is returned, so no synchronous result is
      // produced.
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        return null;
      }
    }

    // mapCapacity sizes the table for the expected count, and the floor of 16 keeps small inputs
    // at the default table size.
    int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
    Map grantedPermissions = new LinkedHashMap(capacity);

    for (String permission : input) {
      grantedPermissions.put(permission, Boolean.TRUE);
    }

    return new ParsedResult(grantedPermissions);
  }

  @Override
  public Map parseResult(int resultCode, Intent intent) {
    // Any code but RESULT_OK, a null intent or missing extras all give an empty map rather than a
    // map of denials.
    if (resultCode != Activity.RESULT_OK) {
      return MapsKt.emptyMap();
    }

    if (intent == null) {
      return MapsKt.emptyMap();
    }

    String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
    int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

    // zip pairs names and flags by index and stops at the shorter array, so surplus entries in
    // either array are dropped. If a name repeats, toMap keeps its last pairing.
    if (grantResults != null && permissions != null) {
      Collection grantState = new ArrayList(grantResults.length);

      for (int grantResult : grantResults) {
        grantState.add(grantResult == PackageManager.PERMISSION_GRANTED);
      }

      return MapsKt.toMap(CollectionsKt.zip(ArraysKt.asList(permissions), grantState));
    } else {
      return MapsKt.emptyMap();
    }
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * The names travel under the same extra key that parseResult reads back.
     */
    public final Intent createIntent(String[] input) {
      return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }
  }
}
