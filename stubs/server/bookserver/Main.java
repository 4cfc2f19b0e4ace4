// Stand-in for the app's server: starts it for manual runs and prints its base URL.
package bookserver;

public class Main {

    public static void main(String[] args) {
        System.out.println(BookServer.start().baseUrl());
    }
}
