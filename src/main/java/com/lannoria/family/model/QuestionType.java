package com.lannoria.family.model;

/**
 * A question type; gson fills it from the server's keys Id and TypeName.
 */
public class QuestionType {
    private String Id;
    private String TypeName;

    public String getId() {
        return Id;
    }

    public String getTypeName() {
        return TypeName;
    }
}
