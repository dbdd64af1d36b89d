/*
 * Mutable holder of a question and its answer with an id. The id has a setter but no getter here,
 * so only question and answer can be read back.
 */
package app.model;

public class Choice {

    private int id;
    private String question;
    private String answer;

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
