/*
 * Holds one tri-state value per consent type: TRUE means granted, FALSE means denied, and null
 * means unset. Values come from a bundle whose entries are "granted" or "denied" strings, or from
 * a policy string that has one character per type ('1', '0' or '-') after a two-character prefix;
 * toPolicyString writes that same form back. intersect lets a denial on either side win, while
 * mergeWith keeps this instance's values and fills only the unset ones from the other. equals and
 * hashCode both compare through a 0/1/2 coding, so a missing entry counts the same as an explicit
 * null.
 */
package app.measurement;

import android.os.Bundle;

import java.util.EnumMap;

/**
 * Consent state per ConsentType. It can be read from a developer bundle or from a policy string,
 * written back to a policy string, and compared or merged with other settings.
 */
public final class ConsentSettings {
    /**
     * Keyed by ConsentType, and a type with no entry reads back as null, the same as unset;
     * fromPolicyString leaves types without entries when the string is too short or null.
     */
    public final EnumMap settings;
    /**
     * Both types are unset, so isAllowed is true for each, and toPolicyString gives the prefix
     * followed by "--".
     */
    public static final ConsentSettings DEFAULT = new ConsentSettings(null, null);

    public ConsentSettings(Boolean adsStorage,Boolean analyticsStoragest)
    {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        this.settings = enumMap;
        enumMap.put(ConsentType.AD_STORAGE,adsStorage);
        enumMap.put(ConsentType.ANALYTICS_STORAGE,analyticsStoragest);

    }
    /**
     * putAll copies the entries into a new EnumMap, so later changes to the caller's map do not
     * reach this instance.
     */
    public ConsentSettings(EnumMap enumMap){this.settings = new EnumMap(ConsentType.class);this.settings.putAll(enumMap);}
    public static ConsentSettings fromBundle(Bundle b) {
        if (b == null) {
            // A null bundle returns the shared DEFAULT instance instead of a new object.
            return DEFAULT;
        }
        EnumMap enumMap = new EnumMap(ConsentType.class);


        ConsentType[] values = ConsentType.values();
        for(ConsentType consentType: values)
        {
            Boolean bool = null;
            String stringFromBundle = b.getString(consentType.value);
            // Any value other than exactly "granted" or "denied", including a different case, ends
            // up null, the same as a missing key.
            if (stringFromBundle == null) {
                 bool = null;
            } else if (stringFromBundle.equals("granted")) {
                 bool = Boolean.TRUE;
            } else if (stringFromBundle.equals("denied")) {
                 bool = Boolean.FALSE;
            }
            enumMap.put(consentType,bool);
        }

        ConsentSettings consentSettings = new ConsentSettings(enumMap);
        return consentSettings;
    }

    /**
     * A null string gives settings with no entries, which behave as all unset.
     */
    public static ConsentSettings fromPolicyString(String str) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        if(str != null)
        {
            ConsentType[] values = ConsentType.ALL;
            // Only the first two entries of ALL are read, which is every type it lists; ALL is in
            // declaration order, so each type's ordinal equals its loop index.
            for(int i = 0; i < 2; i++)
            {
                ConsentType consentType = values[i];

                // The first two characters are the "G1" prefix
                int i2 = consentType.ordinal() + 2;
                // If the index is past the end, that type gets no entry: a string of length 3 sets
                // only AD_STORAGE, from index 2.
                if(i2 < str.length())
                {
                    char charAt = str.charAt(i2);
                    Boolean bool = null;
                    // A '-' or any character other than '0' and '1' stores null. For example, if
                    // the third and fourth characters are '1' and '0', AD_STORAGE is granted and
                    // ANALYTICS_STORAGE is denied.
                    if (charAt != '-') {
                        if (charAt != '0') {
                            if (charAt == '1') {
                                bool = Boolean.TRUE;
                            }
                        } else {
                            bool = Boolean.FALSE;
                        }
                    }
                    enumMap.put(consentType,bool);
                }

            }
        }

        return new ConsentSettings(enumMap);
    }

    /**
     * For each type, an unset value on one side takes the other side's value, and two set values
     * are ANDed. For example, TRUE with FALSE gives FALSE, and null with TRUE gives TRUE.
     */
    public final ConsentSettings intersect(ConsentSettings consentSettings) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        ConsentType[] values = ConsentType.values();
        for(ConsentType consentType: values)
        {
            Boolean valueSettings = (Boolean) this.settings.get(consentType);
            Boolean valueOtherSettings = (Boolean)consentSettings.settings.get(consentType);
            if (valueSettings == null) {
                valueSettings = valueOtherSettings;
            } else if (valueOtherSettings != null) {
                valueSettings = Boolean.valueOf(valueSettings.booleanValue() &&valueOtherSettings.booleanValue());

            }
            enumMap.put(consentType,valueSettings);
        }
        ConsentSettings consentSettings2 = new ConsentSettings(enumMap);
        return consentSettings2;
    }

    /**
     * This instance's value wins whenever it is set, and the other's value only fills unset
     * entries. For example, FALSE here and TRUE there gives FALSE.
     */
    public final ConsentSettings mergeWith(ConsentSettings consentSettings) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        ConsentType[] values = ConsentType.values();
        for(ConsentType consentType: values)
        {
            Object valueSettings = this.settings.get(consentType);
            if (valueSettings == null) {
                valueSettings = consentSettings.settings.get(consentType);
            }
            enumMap.put(consentType,valueSettings);
        }
        ConsentSettings consentSettings2 = new ConsentSettings(enumMap);
        return consentSettings2;
    }

    /**
     * Writes one character per type in ALL order, giving a 4-character string that
     * fromPolicyString reads back the same way. For example, AD_STORAGE granted and
     * ANALYTICS_STORAGE unset gives the prefix followed by "1-".
     */
    public final String toPolicyString() {
        StringBuilder sb = new StringBuilder("G1");
        ConsentType[] values = ConsentType.ALL;
        for(ConsentType consentType: values)
        {
            Boolean valueSettings = (Boolean)settings.get(consentType);
            char c2 = '1';
            char c = '-';
            if (valueSettings != null) {
                c = (!valueSettings.booleanValue()) ? '0' : c2;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * An unset value counts as allowed, so only an explicit FALSE returns false.
     */
    public final boolean isAllowed(ConsentType consentType) {
        Boolean bool = (Boolean)this.settings.get(consentType);
        return bool == null || bool.booleanValue();
    }

    /**
     * Returns true if any listed type is denied here but is granted or unset in other. With no
     * types given, it returns false.
     */
    public final boolean isNewlyDenied(ConsentSettings other, ConsentType... types) {
        for (ConsentType consentType : types) {
            Boolean bool = (Boolean) this.settings.get(consentType);
            Boolean bool2 = (Boolean) other.settings.get(consentType);
            if (bool == Boolean.FALSE && bool2 != Boolean.FALSE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at 17 and folds in each type's code. For example, AD_STORAGE granted and
     * ANALYTICS_STORAGE unset gives (17*31+1)*31+0 = 16368.
     */
    @Override
    public final int hashCode() {
        int i = 17;
        for (ConsentType consentType : ConsentType.values()) {
            Boolean bool = (Boolean) this.settings.get(consentType);
            // Uses the same 0/1/2 coding and types as equals (a missing entry reads as null), so
            // equal settings hash equally.
            i = (i * 31) + (bool == null ? 0 : bool.booleanValue() ? 1 : 2);
        }
        return i;
    }

    /**
     * Compares each type's code: 0 for unset or missing, 1 for granted, 2 for denied. This makes a
     * missing entry equal to an explicit null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConsentSettings)) {
            return false;
        }
        ConsentSettings consentSettings = this;
        ConsentSettings consentSettings2 = (ConsentSettings) obj;
        for (ConsentType consentType : ConsentType.values()) {
            Boolean bool = (Boolean) consentSettings.settings.get(consentType);
            int i = 0;
            int i2 = bool == null ? 0 : bool.booleanValue() ? 1 : 2;
            Boolean bool2 = (Boolean) consentSettings2.settings.get(consentType);
            if (bool2 != null) {
                i = bool2.booleanValue() ? 1 : 2;
            }
            if (i2 != i) {
                return false;
            }
        }
        return true;
    }

    /**
     * For example, this produces "settings: AD_STORAGE=granted, ANALYTICS_STORAGE=uninitialized",
     * in the enum's declaration order.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("settings: ");
        ConsentType[] values = ConsentType.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            ConsentType consentType = values[i];
            if (i != 0) {
                sb.append(", ");
            }
            sb.append(consentType.name());
            sb.append("=");
            String str = "uninitialized";
            Boolean valueSettings = (Boolean) settings.get(consentType);
            if (valueSettings == null) {
                sb.append(str);
            } else {
                sb.append(true != valueSettings.booleanValue() ? "denied" : "granted");
            }
        }
        return sb.toString();
    }
}
