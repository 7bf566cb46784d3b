// Stand-in for Fabric's kit, the base type of what Fabric.with starts (Crashlytics here); it has
// nothing to run.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
