/*
 * Mutable value object for two-level progress: a step counter (currentStep of totalStep) and a
 * count within the current step (current of total), plus a message and a linear flag. Fields start
 * at step 1 of 1 and 0 of 0 with an empty message, and each constructor overwrites only some of
 * them. No setter checks ranges, so current may exceed total or be negative.
 */
package app.arch;

import yrdrdfrf.zo8TOSgR;

public class StepProgress implements IStepProgress {
    public static final int CURRENT_DEFAULT = 0;
    public static final int TOTAL_STEP_DEFAULT = 1;
    public static final int CURRENT_STEP_DEFAULT = 1;
    public static final int TOTAL_DEFAULT = 0;

    private int totalStep = TOTAL_STEP_DEFAULT;
    private int currentStep = CURRENT_STEP_DEFAULT;
    private int total = TOTAL_DEFAULT;
    private int current = CURRENT_DEFAULT;
    private boolean linear;
    private String stepMessage = "";

    /**
     * Example: new StepProgress(100) gives step 1 of 1, 0 of 100, linear, and an empty message.
     */
    public StepProgress(int total){
        this(total, CURRENT_DEFAULT);
    }

    public StepProgress(int total, int current) {
        this(total, current, true);
    }

    /**
     * The step fields keep their defaults of 1 of 1 here, and the message stays empty.
     */
    public StepProgress(int total, int current, boolean linear) {
        this.total = total;
        this.current = current;
        this.linear = linear;
    }

    /**
     * Step-only form: the in-step counts are set to 0 of 0 and linear is true.
     */
    public StepProgress(int totalStep, int currentStep , String stepMessage) {
        this.totalStep = totalStep;
        this.currentStep = currentStep;
        this.stepMessage = stepMessage;
        this.total = TOTAL_DEFAULT;
        this.current = CURRENT_DEFAULT;
        this.linear = true;
    }

    public StepProgress(int totalStep, int currentStep, int total, int current) {
        this(totalStep, currentStep, total, current, true);
    }

    public StepProgress(int totalStep, int currentStep, int total, int current, boolean linear) {
        this.totalStep = totalStep;
        this.total = total;
        // Unlike the other constructors, this one takes the message from zo8TOSgR.olwlYBJM rather
        // than leaving it empty.
        this.stepMessage = zo8TOSgR.olwlYBJM(2008);
        this.currentStep = currentStep;
        this.current = current;
        this.linear = linear;
    }

    @Override
    public int getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(int step) {
        this.totalStep = step;
    }

    @Override
    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    @Override
    public String getStepMessage() {
        return stepMessage;
    }

    public void setStepMessage(String stepMessage) {
        this.stepMessage = stepMessage;
    }

    @Override
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public boolean isLinear() {
        return linear;
    }

}
