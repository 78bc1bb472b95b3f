// Dates as the app sends them: ISO dates "YYYY-MM-DD", today in the school's time zone.
const DEFAULT_TZ = 'Europe/Stockholm';

function today(tz) {
  // en-CA formats as YYYY-MM-DD.
  return new Intl.DateTimeFormat('en-CA', { timeZone: tz || DEFAULT_TZ }).format(new Date());
}

function addDays(iso, n) {
  const d = new Date(`${iso}T12:00:00Z`);
  d.setUTCDate(d.getUTCDate() + n);
  return d.toISOString().slice(0, 10);
}

function toDate(iso) {
  return new Date(`${iso}T12:00:00Z`);
}

module.exports = { today, addDays, toDate };
