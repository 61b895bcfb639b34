package oe;

public class Dialog {

    public static class DialogOption {
    }
}
