// The stand-in sends no e-mail: each mail (password reset, address verification) is written to the
// server log as a [mail] line, as SMS codes are.
module.exports = {
  sendMail({ to, subject, text }) {
    console.log(`[mail] to ${to}: ${subject}\n${text}`);
    return Promise.resolve();
  },
};
