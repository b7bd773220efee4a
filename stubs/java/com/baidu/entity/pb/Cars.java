/* Stand-in for the Baidu map's car route message: the route's steps, each a turn and its instructions. */
package com.baidu.entity.pb;

public class Cars {
    public static class Content {
        public static class Steps {
            private int turn;
            private String instructions;

            public int getTurn() {
                return turn;
            }

            public String getInstructions() {
                return instructions;
            }
        }
    }
}
