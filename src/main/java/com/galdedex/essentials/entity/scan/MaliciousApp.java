/*
 * Parcelable record of a flagged app: a name, a file path, an action code and its ApplicationInfo,
 * so instances can be passed between components through a Parcel. writeToParcel writes
 * applicationInfo, name, path and action, and the Parcel constructor must read them back in that
 * same order. Otherwise each value lands in the wrong field.
 */
package com.galdedex.essentials.entity.scan;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class MaliciousApp implements Parcelable {

    /**
     * Codes stored in action; the field default 0 matches neither.
     */
    public static int DELETE_APK = 1;
    public static int UNINSTALL_APK = 2;

    public ApplicationInfo applicationInfo;
    private String name;
    private String path;
    private int action = 0;

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<MaliciousApp> CREATOR = new Creator<MaliciousApp>() {
        @Override
        public MaliciousApp createFromParcel(Parcel in) {
            return new MaliciousApp(in);
        }

        @Override
        public MaliciousApp[] newArray(int size) {
            return new MaliciousApp[size];
        }
    };

    protected MaliciousApp(Parcel in) {
        // readValue works because writeToParcel used writeValue, which records the type ahead of
        // the data; a null ApplicationInfo comes back as null.
        applicationInfo = (ApplicationInfo) in.readValue(ApplicationInfo.class.getClassLoader());
        name = in.readString();
        path = in.readString();
        action = in.readInt();
    }

    public MaliciousApp(String name, String path, int action, ApplicationInfo applicationInfo) {
        this.name = name;
        this.path = path;
        this.applicationInfo = applicationInfo;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the ApplicationInfo itself, not a Drawable; an icon has to be loaded from it.
     */
    public ApplicationInfo getIcon() {
        return applicationInfo;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(applicationInfo);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(action);
    }
}
