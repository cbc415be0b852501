// Stand-in for Google Play Services (SafeParcelReader.ParseException, shortened name); also thrown bare where no branch matches.
package A;

import android.os.Parcel;

public class c extends RuntimeException {
    public c() {
    }

    public c(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
