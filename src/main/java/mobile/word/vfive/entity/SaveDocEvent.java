/*
 * Carries no data; only its type distinguishes it when it is passed around.
 */
package mobile.word.vfive.entity;

public class SaveDocEvent {
    public SaveDocEvent(){
    }
}
