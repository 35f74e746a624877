/*
 * Mutable holder for five strings tying a file number to a training number and a language number,
 * plus a file value and a template file value; fields default to null and have plain accessors.
 */
package com.ralnelin.pelrirex.data.model;

/**
 * Its simple name matches java.io.File, so code that uses both must fully qualify one of them.
 */
public class File {

    private String fileNo = null;
    private String trainingNo = null;
    private String languageNo = null;
    private String file= null;
    private String templateFile = null;

    /**
     * Arguments are stored in field order without any check, so a null is kept as given.
     */
    public File(String fileNo, String trainingNo, String languageNo, String file, String templateFile) {
        this.fileNo = fileNo;
        this.trainingNo = trainingNo;
        this.languageNo = languageNo;
        this.file = file;
        this.templateFile = templateFile;
    }
    public File() {

    }

    public String getFileNo() {
        return fileNo;
    }

    public void setFileNo(String fileNo) {
        this.fileNo = fileNo;
    }

    public String getTrainingNo() {
        return trainingNo;
    }

    public void setTrainingNo(String trainingNo) {
        this.trainingNo = trainingNo;
    }

    public String getLanguageNo() {
        return languageNo;
    }

    public void setLanguageNo(String languageNo) {
        this.languageNo = languageNo;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTemplateFile() {
        return templateFile;
    }

    public void setTemplateFile(String templateFile) {
        this.templateFile = templateFile;
    }
}
