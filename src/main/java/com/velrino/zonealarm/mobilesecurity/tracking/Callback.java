/*
 * Provides a listener base in which every method is an empty hook, so a subclass overrides only
 * the events it handles and inherits do-nothing versions of the rest. The class holds no state and
 * checks no call order; whatever code fires these hooks decides when and in what sequence they
 * arrive, and any hook left unoverridden simply returns.
 */
package com.velrino.zonealarm.mobilesecurity.tracking;

import com.velrino.zonealarm.mobilesecurity.checkresult.ThreatReport;

public abstract class Callback {
    /**
     * Protected on an abstract class, so instances come only through subclasses such as
     * DefaultCallback.
     */
    protected Callback() {
    }

    public void onCountChanged(final int count) {
    }

    public void onLevelChanged(final int level) {
    }

    public void onEnabledChanged(final boolean enabled) {
    }

    public void onStarted() {
    }

    public void onCodeReceived(final int code) {
    }

    public void onCodeFlagChanged(final int code, final boolean flag) {
    }

    public void onDetailsChanged(final int id, final boolean flag1, final boolean flag2) {
    }

    public void onVisibilityChanged(final boolean visible) {
    }

    /**
     * This base reads neither argument, so any score and a null label reach an override unchecked.
     */
    public void onScoreReported(final double score, final String label) {
    }

    public void onFinished() {
    }

    public void onErrorCode(final int code) {
    }

    public void onResultFlagged(final int code, final boolean state) {
    }

    public void onReady() {
    }

    public void onProgressChanged(final int progress) {
    }

    public void onToggled(final boolean state) {
    }

    public void onIndexChanged(final int index) {
    }

    public void onCancelled() {
    }

    public void onPaused() {
    }

    public void onResumed() {
    }

    public void onSizeChanged(final int size) {
    }

    public void onItemUpdated(final int index, final boolean selected) {
    }

    public void onStopped() {
    }

    public void onRefreshed() {
    }

    public void onReset() {
    }

    /**
     * The ThreatReport hooks here and from onItemAdded onward receive the report object itself;
     * the base ignores it, so an override sees whatever the caller passed, null included.
     */
    public void onDetailReceived(final boolean flag, final ThreatReport report) {
    }

    public void onSelectionChanged(final boolean selected) {
    }

    public void onModeChanged(final int mode) {
    }

    public void onMessageReceived(final int code, final String message) {
    }

    public void onCleared() {
    }

    public void onRankChanged(final int rank) {
    }

    public void onTypeChanged(final int type) {
    }

    public void onItemAdded(final ThreatReport report) {
    }

    public void onItemRemoved(final ThreatReport report) {
    }

    public void onItemSelected(final ThreatReport report) {
    }

    public void onItemDeselected(final ThreatReport report) {
    }

    public void onDismissed() {
    }

    public void onNotified(final int code, final String title, final String body) {
    }

    public void onDetailsLoaded(final int id, final String name, final boolean state, final int count) {
    }
}
