/*
 * Worker controller that prints both messages and status lines to standard output, keeping the
 * inherited stop and finish flags.
 */
package com.talrevan.utils;

/**
 * A simple console based worker controller.
 *
 */
public class ConsoleAsynchWorkerController extends AbstractAsynchWorkerController
{
    public void showMessage(String msg)
    {
        System.out.println(msg);
    }

    public void setStatusLine(String line)
    {
        System.out.println(line);
    }
}
