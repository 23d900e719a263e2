package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class ZagCreator implements Parcelable.Creator {
	@Override // android.os.Parcelable.Creator
	public final Object createFromParcel(Parcel parcel) {
		int endPosition = l8.a_2.E(parcel);
		ArrayList<String> arrayList = null;
		String str = null;
		// Reads fields until endPosition. Id 1 fills the list, id 2 the string, and any other id
		// goes to D. A field that is absent stays null.
		while (parcel.dataPosition() < endPosition) {
			int header = l8.a_2.y(parcel);
			int fieldId = l8.a_2.u(header);
			if (fieldId == 1) {
				arrayList = l8.a_2.q(parcel, header);
			} else if (fieldId != 2) {
				l8.a_2.D(parcel, header);
			} else {
				str = l8.a_2.o(parcel, header);
			}
		}
		l8.a_2.t(parcel, endPosition);
		return new zag(arrayList, str);
	}

	@Override // android.os.Parcelable.Creator
	public final Object[] newArray(int i) {
		// Returns an array of the given length with every slot null.
		return new zag[i];
	}
}
