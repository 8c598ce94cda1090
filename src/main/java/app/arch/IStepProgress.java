package app.arch;

/**
 * Two-level progress: currentStep out of totalStep, and current out of total within that step.
 */
public interface IStepProgress {
    /**
     * 当前步长进度，指的是某一步内的进度数值
     * @return
     */
    int getCurrent();

    /**
     * 当前步长进度数值，即第n步
     * @return
     */
    int getCurrentStep();

    /**
     * 当前进度描述，这里建议和{@link #getCurrentStep()}一起，描述当前状态，例如第n步，正在xxx操作，共m step
     * @return
     */
    String getStepMessage();

    /**
     * 进度步长内总数，指某一步长内的总数
     * @return
     */
    int getTotal();

    /**
     * 进度总步长数值，即共m steps
     * @return
     */
    int getTotalStep();

    /**
     * 定义进度状态是否是线性的，即有规则的（每一step内进度增幅或减幅一致），当然这并非一个硬性规定，各位可自行取舍
     * @return
     */
    boolean isLinear();

}
