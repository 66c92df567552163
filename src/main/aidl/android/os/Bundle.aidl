// Declares the framework Bundle for the aidl tool, which has no framework .aidl files here.
package android.os;
parcelable Bundle;
