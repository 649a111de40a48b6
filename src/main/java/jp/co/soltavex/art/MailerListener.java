/*
 * This is a callback that receives "Send", "Cancelled" or an empty string from Mailer.
 */
package jp.co.soltavex.art;

interface MailerListener {
    void onResultMailer(String result);
}
