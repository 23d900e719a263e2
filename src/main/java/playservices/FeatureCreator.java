package playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

import l8.a_2;

public final class FeatureCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = a_2.E(parcel);
        // Fields missing from the parcel keep these defaults: null name, version -1, versionId 0.
        String name = null;
        long version = -1;
        int versionId = 0;

        // Fields can arrive in any order. Any id other than 1, 2 or 3 goes to the default branch,
        // and reading continues up to end.
        while (parcel.dataPosition() < end) {
            int header = a_2.y(parcel);
            switch (a_2.u(header)) {
                case 1:
                    name = a_2.o(parcel, header);
                    break;
                case 2:
                    versionId = a_2.A(parcel, header);
                    break;
                case 3:
                    version = a_2.B(parcel, header);
                    break;
                default:
                    a_2.D(parcel, header);
                    break;
            }
        }

        a_2.t(parcel, end);
        return new Feature(name, versionId, version);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
