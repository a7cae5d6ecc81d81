/*
 * A Runnable whose run method has an empty body.
 */
package app.datafetch;

public class NoopTask implements Runnable{
    @Override
    public void run() {

    }
}
