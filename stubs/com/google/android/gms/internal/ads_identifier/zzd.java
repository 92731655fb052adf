// Stand-in for a Google Play services ads-identifier internal (outside code); zzb only names the
// type.
package com.google.android.gms.internal.ads_identifier;

public class zzd {
}
