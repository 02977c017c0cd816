package activityresult;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * Input is a String[] of permission names; output is a Map from each name to whether it was
 * granted.
 */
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

  public ParsedResult checkPermissions(Context context, String[] input) {
    // An empty request is answered at once with an empty map, with nothing launched.
    if (input.length == 0) {
      return new ParsedResult(MapsKt.emptyMap());
    }

    for (String permission : input) {
      // If any permission does not return 0, null is returned, so no synchronous result is
      // produced.
      if (ContextCompat.checkSelfPermission(context, permission) != 0) {
        return null;
      }
    }

    int size = input.length;
    int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(size), 16);
    Map grantedPermissions = new LinkedHashMap(capacity);

    // LinkedHashMap keeps request order; duplicate names collapse into one entry, all mapped to
    // TRUE.
    for (String permission : input) {
      Object pair = TuplesKt.to(permission, Boolean.TRUE);
      grantedPermissions.put(((Pair) pair).getFirst(), ((Pair) pair).getSecond());
    }

    return new ParsedResult(grantedPermissions);
  }

  @Override
  public Map parseResult(int resultCode, Intent intent) {
    // -1 is Activity.RESULT_OK. Any other code, a null intent or missing extras all give an empty
    // map rather than a map of denials.
    if (resultCode != -1) {
      return MapsKt.emptyMap();
    }

    if (intent == null) {
      return MapsKt.emptyMap();
    }

    String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
    int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");

    if (grantResults != null && permissions != null) {
      // Filled in the same order as grantResults, so index i here matches index i of permissions
      // when the two are combined below.
      Collection grantState = new ArrayList(grantResults.length);

      for (int grantResult : grantResults) {
        // A value of 0 marks the permission as granted.
        grantState.add(grantResult == 0);
      }

      return MapsKt.toMap((Iterable) CollectionsKt.zip((Iterable) ArraysKt.asList(permissions), (Iterable) grantState));
    } else {
      return MapsKt.emptyMap();
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public final Intent createIntent(String[] input) {
      // parseResult reads the permission names back under this same extra key, so the two strings
      // must match.
      Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
      return intent;
    }
  }
}
