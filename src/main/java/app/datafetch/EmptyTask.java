/*
 * A Runnable whose run method has an empty body.
 */
package app.datafetch;

public class EmptyTask implements Runnable{
    @Override
    public void run() {

    }
}
