/*
 * Holds seven integer IR code parameters, with carrier frequency starting at 38 and the rest at
 * zero; every field and accessor is private, so the values can be read or changed only inside this
 * class.
 */
package cn.com.broadlink.ircode;

/**
 * IR code parameters
 */
public final class IRCodeParams {

    /** The default value is 38 */
    private int carrierFrequency = 38;
    /**
     * Left at the int default of zero, like the other fields below, until a setter assigns it.
     */
    private int sampleRate;
    private int minPulse;
    private int maxPulse;
    private int threshold;
    private int pulseCount;
    private int frameSize;

    private int getSampleRate() {
        return sampleRate;
    }

    private void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    private int getMinPulse() {
        return minPulse;
    }

    private void setMinPulse(int minPulse) {
        this.minPulse = minPulse;
    }

    private int getMaxPulse() {
        return maxPulse;
    }

    private void setMaxPulse(int maxPulse) {
        this.maxPulse = maxPulse;
    }

    private int getThreshold() {
        return threshold;
    }

    private void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    private int getPulseCount() {
        return pulseCount;
    }

    private void setPulseCount(int pulseCount) {
        this.pulseCount = pulseCount;
    }

    private int getFrameSize() {
        return frameSize;
    }

    private void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    private int getCarrierFrequency() {
        return carrierFrequency;
    }

    private void setCarrierFrequency(int carrierFrequency) {
        this.carrierFrequency = carrierFrequency;
    }
}
