/*
 * Holds one step row of the current loan: a step name, a time label and a flag. The lend-tab tests
 * read the flag through isState to see which rows are open.
 */
package xh.xinhehuijin.bean;

/**
 * 当前借款的一个步骤
 */
public class NowLend {
    private String name;//步骤名
    private String time;//Step 1 … Step 7
    private boolean state;//可点击

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
