package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class ZagCreator implements Parcelable.Creator {
	@Override // android.os.Parcelable.Creator
	public final Object createFromParcel(Parcel parcel) {
		int endPosition = SafeParcelReader.validateObjectHeader(parcel);
		ArrayList<String> arrayList = null;
		String str = null;
		// Reads fields until endPosition. Id 1 fills the list, id 2 the string, and any other id
		// goes to skipUnknownField. A field that is absent stays null.
		while (parcel.dataPosition() < endPosition) {
			int header = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(header);
			if (fieldId == 1) {
				arrayList = SafeParcelReader.createStringList(parcel, header);
			} else if (fieldId != 2) {
				SafeParcelReader.skipUnknownField(parcel, header);
			} else {
				str = SafeParcelReader.createString(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, endPosition);
		return new zag(arrayList, str);
	}

	@Override // android.os.Parcelable.Creator
	public final Object[] newArray(int i) {
		// Returns an array of the given length with every slot null.
		return new zag[i];
	}
}
